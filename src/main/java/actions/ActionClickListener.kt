package actions

import android.app.Dialog
import android.view.View
import com.example.smartswitchaws.view.activities.HomeActivity

/** Kind 6: the offer dialog's exit button closes the dialog and leaves the app. */
class ActionClickListener(private val kind: Int, private val activity: HomeActivity, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        activity.finishAffinity()
    }
}
