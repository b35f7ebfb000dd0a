/*
 * Starts a purchase for the plan selected on the plans screen, or shows a toast when that plan is
 * not in the list yet.
 */
package clicks

import android.view.View
import android.widget.Toast
import app.billing2.BillingHelper
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import databinding.PlansBinding

/** Kind 9: Continue buys the selected plan (selectedPlanIndex counts from 1). */
class ActivityClickListener(
    private val kind: Int,
    private val activity: SubscriptionPlansActivity,
    private val binding: PlansBinding,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Index 1 maps to planList[0]; an index of 0 or one past the end gives null through
        // getOrNull, not an exception.
        val plan = activity.planList.getOrNull(activity.selectedPlanIndex - 1)
        if (plan == null) {
            Toast.makeText(activity, "Plans are still loading, please try again", Toast.LENGTH_SHORT).show()
            return
        }
        BillingHelper.launchPurchaseFlow(activity, plan)
    }
}
