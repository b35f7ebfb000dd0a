/*
 * When run, tells the user a top-up is pending and asks the ATU billing client for the user's
 * one-time purchases. Each purchase that matches the pending token is then handed to
 * AtuBillingManager.triggerOtp.
 */
package app.actions

import app.billing2.AtuBillingManager
import app.billing2.AtuMessageRunnable
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.example.smartswitchaws.view.activities.billings.ATUSubscriptionActivity

/** Kind 4: a top-up is pending under the given purchase token; billing is asked for that purchase,
 *  which is then consumed into coins. */
class ActivityAction(
    private val activity: ATUSubscriptionActivity,
    private val productId: String,
    private val pendingToken: String,
    private val kind: Int,
) : Runnable {
    override fun run() {
        activity.showToast("Top-up pending for $productId")
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        AtuBillingManager.billingClient.queryPurchasesAsync(params) { result, purchases ->
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                // An empty debug message falls back to the response code, for example "Billing
                // response 6", and the text is posted to the UI thread as AtuMessageRunnable kind
                // 2.
                val message = result.debugMessage.ifEmpty { "Billing response ${result.responseCode}" }
                activity.runOnUiThread(AtuMessageRunnable(activity, message, 2))
            } else {
                // Only a completed purchase with this exact token passes, so a purchase that is
                // still pending is left untouched by this run.
                purchases.filter { it.purchaseToken == pendingToken && it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    .forEach { AtuBillingManager.triggerOtp(it) }
            }
        }
    }
}
