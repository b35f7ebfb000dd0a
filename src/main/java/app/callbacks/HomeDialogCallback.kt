/*
 * Opens a billing screen from the home screen, and the kind picks which one.
 */
package app.callbacks

import android.content.Intent
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.billings.ATUSubscriptionActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity

/** The insufficient-coins dialog's choices: kind 2 opens the coins screen, kind 3 the plans. */
class HomeDialogCallback(private val activity: HomeActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // Only kind 2 opens the coins screen; every other kind, including 3, opens the plans
        // screen.
        val target = if (kind == 2) ATUSubscriptionActivity::class.java else SubscriptionPlansActivity::class.java
        activity.startActivity(Intent(activity, target))
    }
}
