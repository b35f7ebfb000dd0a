/*
 * Maps a fetchAuthSession outcome to a ReceiveDataUiTask state and runs that task on the UI
 * thread.
 */
package app.screens

import android.util.Log
import com.amplifyframework.core.Consumer
import com.example.smartswitchaws.view.activities.ReceiveDataActivity

/** fetchAuthSession result: kind 0 takes the AuthSession, kind 1 the AuthException. */
class AuthSessionConsumer(private val activity: ReceiveDataActivity, private val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        // Kind 0 with a signed-in session gives 7, signed out gives 8; kind 1, a failure, gives 5.
        val state = if (kind == 0 && (value as com.amplifyframework.auth.AuthSession).isSignedIn) 7 else if (kind == 0) 8 else 5
        if (kind == 1) Log.e("AuthSession", "fetchAuthSession failed", value as Throwable)
        activity.runOnUiThread(ReceiveDataUiTask(activity, state))
    }
}
