/*
 * When run, makes the continue, cancel and remind views visible unless the activity is finishing.
 */
package tasks

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.smartswitchaws.view.activities.HomeActivity

/** Reveals the offer dialog's buttons after its delay. */
class DelayedRevealTask(
    private val activity: HomeActivity,
    private val continueButton: TextView,
    private val cancelButton: ImageView,
    private val remindButton: TextView,
    private val kind: Int
) : Runnable {
    override fun run() {
        // A delayed run can arrive after the activity has begun closing, so it then leaves the
        // views untouched.
        if (activity.isFinishing) return
        continueButton.visibility = View.VISIBLE
        cancelButton.visibility = View.VISIBLE
        remindButton.visibility = View.VISIBLE
    }
}
