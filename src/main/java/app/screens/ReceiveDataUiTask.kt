package app.screens

import com.example.smartswitchaws.view.activities.ReceiveDataActivity

/** Shows a sign-in state on the receive screen: 5 failed, 6 signed in (checking the session), 7 session ready, 8 signed out. */
class ReceiveDataUiTask(private val activity: ReceiveDataActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.statusText.text = when (kind) {
            5 -> "Sign-in failed"
            6 -> "Checking session…"
            7 -> "Signed in"
            else -> "Signed out"
        }
    }
}
