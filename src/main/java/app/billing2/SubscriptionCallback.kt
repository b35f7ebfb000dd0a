/*
 * Adapts background billing results to UI work: kind fixes the expected type of value, and each
 * result is posted via runOnUiThread. Kinds 0 and 1 pass product and purchase lists to
 * ProductUiUpdater, kind 2 passes a message string, and any other kind passes a Boolean cancel
 * outcome.
 */
package app.billing2

import com.android.billingclient.api.Purchase
import com.example.smartswitchaws.view.activities.billings.ATUSubscriptionActivity

class SubscriptionCallback(
    private val activity: ATUSubscriptionActivity,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val products = value as List<AtuProduct>
                activity.runOnUiThread(ProductUiUpdater(0, products, activity))
            }
            1 -> {
                val purchases = value as List<Purchase>
                activity.runOnUiThread(ProductUiUpdater(1, purchases, activity))
            }
            2 -> {
                val msg = value as String
                activity.runOnUiThread(AtuMessageRunnable(activity, msg, 0))
            }
            else -> {
                val success = value as Boolean
                activity.runOnUiThread(AtuCancelRunnable(activity, success))
            }
        }
    }
}
