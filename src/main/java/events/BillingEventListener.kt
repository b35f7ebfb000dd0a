/*
 * Reacts to a purchase result on the plans screen and does its work on the UI thread.
 */
package events

import android.content.Intent
import android.widget.Toast
import app.billing.PurchaseListener
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity

/** Kind 24: BillingHelper's purchase outcome for the plans screen; a bought plan opens the dashboard. */
class BillingEventListener(val activity: SubscriptionPlansActivity, private val kind: Int) : PurchaseListener {
    override fun onPurchaseCompleted() = activity.runOnUiThread {
        activity.startActivity(Intent(activity, HomeActivity::class.java).putExtra("from", "success"))
        // Finishing removes the plans screen, so pressing back from the dashboard does not return
        // to it.
        activity.finish()
    }

    override fun onPurchaseFailed() = activity.runOnUiThread {
        Toast.makeText(activity, "Purchase was not completed", Toast.LENGTH_SHORT).show()
    }
}
