/*
 * Receives both the acknowledge and the consume results for one purchase and product id. A
 * successful consume marks the product purchased, adds coins for the two coin products and shows a
 * message. A successful acknowledge persists the purchase through AtuAppState.persistAtu and
 * starts ActivityTask with the stored threshold. Any failure is reported to the activity.
 */
package app.billing2

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import app.tasks.ActivityTask
import app.util.Preconditions
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener

class AtuPurchaseCallback(
    val purchase: Purchase,
    val productId: String
) : AcknowledgePurchaseResponseListener, ConsumeResponseListener {

    /**
     * Takes the same arguments in swapped order and sets the same fields; triggerOtp builds the
     * callback through this constructor.
     */
    constructor(productId: String, purchase: Purchase) : this(purchase, productId)

    override fun onConsumeResponse(result: BillingResult, token: String) {
        // 0 is BillingClient.BillingResponseCode.OK.
        if (result.responseCode == 0) {
            Log.d("ATUBillingManager", "ATU OTP consumed")
            val ctx = AtuAppState.appContext
            if (ctx != null) {
                Preconditions.markPurchased(ctx, productId)
                // grant coins for coin products
                val coinsToAdd = when (productId) {
                    "100_coins" -> 100
                    "500_coins" -> 500
                    else -> 0
                }
                // The read and the write are separate steps, so the new total is based on the
                // value read just before.
                if (coinsToAdd > 0) {
                    val prefs = ctx.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)
                    val current = prefs.getInt("user_coins", 0)
                    val newTotal = current + coinsToAdd
                    prefs.edit { putInt("user_coins", newTotal) }
                    Log.d("ATUBillingManager", "Granted $coinsToAdd coins for $productId. New balance: $newTotal")
                }
            }
            // The success message is shown even when no context was available to grant coins.
            AtuAppState.activity?.let {
                it.runOnUiThread(
                    AtuMessageRunnable(
                        it,
                        productId,
                        4
                    )
                )
            }
        } else {
            Log.e("ATUBillingManager", "Failed to consume ATU OTP: ${result.debugMessage}")
            AtuAppState.activity?.let {
                it.runOnUiThread(
                    AtuMessageRunnable(
                        it,
                        "Consume failed: ${result.debugMessage}",
                        3
                    )
                )
            }
        }
    }

    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        // On success, AtuAppState's state is updated first, so the threshold read for ActivityTask
        // comes from preferences after persistAtu has run.
        if (result.responseCode == 0) {
            Log.d("ATUBillingManager", "ATU signup acknowledged (client-side)")
            AtuAppState.persistAtu(purchase, productId)
            AtuAppState.activity?.let {
                it.runOnUiThread(
                    ActivityTask(
                        it,
                        AtuAppState.getThreshold(productId),
                        1,
                        productId
                    )
                )
            }
        } else {
            Log.e("ATUBillingManager", "Failed to acknowledge ATU: ${result.debugMessage}")
            AtuAppState.activity?.showErrorOnUi("Acknowledge failed: ${result.debugMessage}")
        }
    }
}
