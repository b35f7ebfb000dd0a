/*
 * Holds process-wide shared state (the current subscription activity, the billing client and the
 * app context) and the flows that act on purchases. triggerAtuIfNeeded reads per-product
 * preferences and, when the balance is below the stored threshold, runs TriggerAtuTask off the
 * main thread and reports the outcome to the activity. handlePurchase acknowledges a new purchase
 * through AtuPurchaseCallback, or persists an already acknowledged one at once. triggerOtp
 * consumes a purchase instead. billingClient and appContext must be assigned before these calls,
 * because they are read directly.
 */
package app.billing2

import android.content.Context
import android.util.Log
import app.actions.ActivityAction
import app.notify.ResultListenerWrapper
import app.prefs.PrefsHelper
import app.tasks.ActivityTask
import app.util.Preconditions
import com.android.billingclient.api.Purchase
import com.example.smartswitchaws.view.activities.billings.ATUSubscriptionActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AtuAppState {
    /**
     * May be null; every UI update in this object and in AtuPurchaseCallback is skipped when it
     * is.
     */
    @JvmField var activity: ATUSubscriptionActivity? = null
    /**
     * lateinit: reading it before assignment throws UninitializedPropertyAccessException, which
     * handlePurchase's acknowledge branch and triggerOtp would hit.
     */
    lateinit var billingClient: BillingClient
    /**
     * When null, triggerAtuIfNeeded returns immediately, getThreshold yields 0 and persistAtu
     * writes nothing.
     */
    var appContext: Context? = null
    val resultListener = ResultListenerWrapper(27)
    /**
     * Returns the same resultListener instance on every read.
     */
    val lock get() = resultListener

    fun triggerAtuIfNeeded(productId: String, newBalance: Int, atuService: AtuService) {
        val ctx = appContext ?: return

        val isEnabled = PrefsHelper.getBoolean(ctx, "atu_enabled_$productId", false)
        val threshold = PrefsHelper.prefs(ctx).getInt("atu_threshold_$productId", 0)
        val atuToken = PrefsHelper.getString(ctx, "atu_token_$productId")

        // Both the enabled flag and a non-empty token are required; persistAtu writes exactly
        // these two keys.
        if (!isEnabled || atuToken.isEmpty()) {
            Log.d("ATUBillingManager", "ATU not enabled for $productId")
            return
        }
        // The comparison is strict: with threshold 10, a balance of 9 triggers and 10 does not.
        // Because the threshold defaults to 0, a product without a stored threshold never triggers
        // for a non-negative balance.
        if (newBalance >= threshold) {
            Log.d(
                "ATUBillingManager",
                "Balance $newBalance >= threshold $threshold, no trigger needed"
            )
            return
        }

        Log.d(
            "ATUBillingManager",
            "Balance $newBalance < $threshold — calling Cloud Function for $productId"
        )

        // The scope is created per call and not tied to any lifecycle; the caller returns before
        // the task finishes.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The success, pendingToken and error fields of the returned result choose the
                // branch below.
                val ok = withContext(Dispatchers.IO) { TriggerAtuTask(atuService, atuToken).run() }
                // Logging and dispatch happen on the main thread, so runOnUiThread runs its action
                // immediately.
                withContext(Dispatchers.Main) {
                    if (ok.success) {
                        Log.d("ATUBillingManager", "ATU triggered: ${ok.pendingToken}")
                        activity?.let {
                            it.runOnUiThread(
                                ActivityAction(
                                    it,
                                    productId,
                                    ok.pendingToken,
                                    4
                                )
                            )
                        }
                    } else {
                        Log.e("ATUBillingManager", "ATU trigger failed: ${ok.error}")
                        activity?.let { it.runOnUiThread(AtuMessageRunnable(it, ok.error, 3)) }
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    AtuErrorCoroutine(e, null).invokeSuspend(Unit)
                }
            }
        }
    }

    /**
     * Reads "my_prefs" directly and returns 0 when there is no context or no stored value.
     */
    fun getThreshold(productId: String): Int {
        return (appContext?.getSharedPreferences(
            "my_prefs",
            Context.MODE_PRIVATE
        )?.getInt("atu_threshold_$productId", 0) ?: 0)
    }

    /**
     * Only PURCHASED purchases proceed. The product id comes from the pending update's first
     * product, then from the purchase's first product, and is otherwise an empty string.
     */
    fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        val productId =
            purchase.pendingPurchaseUpdate?.products?.firstOrNull() ?: purchase.products.firstOrNull() ?: ""
        Log.d(
            "ATUBillingManager",
            "ATU Signup received — product: $productId token: ${purchase.purchaseToken}"
        )

        // Both branches end in persistAtu plus ActivityTask. For an unacknowledged purchase this
        // happens later, in onAcknowledgePurchaseResponse, and only if the acknowledge succeeds.
        if (!purchase.isAcknowledged) {
            val client = billingClient
            // A null token throws IllegalArgumentException before any billing call is made.
            val token = purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")
            val params = AcknowledgePurchaseParams.newBuilder()
            params.setPurchaseToken(token)
            client.acknowledgePurchase(params.build(), AtuPurchaseCallback(purchase, productId))
        } else {
            persistAtu(purchase, productId)
            activity?.let {
                val threshold = getThreshold(productId)
                it.runOnUiThread(ActivityTask(it, threshold, 1, productId))
            }
        }
    }

    /**
     * Unlike handlePurchase, the product id comes only from purchase.products. The result is
     * handled in AtuPurchaseCallback.onConsumeResponse.
     */
    fun triggerOtp(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        val productId = purchase.products.firstOrNull() ?: ""
        Log.d("ATUBillingManager", "ATU-triggered OTP — product: $productId token: ${purchase.purchaseToken}")
        val client = billingClient
        val token = purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")
        val consumeParams = ConsumeParams.newBuilder()
        consumeParams.setPurchaseToken(token)
        client.consumeAsync(consumeParams.build(), AtuPurchaseCallback(productId, purchase))
    }

    /**
     * The whole write is skipped when appContext is null, which leaves triggerAtuIfNeeded treating
     * the product as not enabled.
     */
    fun persistAtu(purchase: Purchase, productId: String) {
        appContext?.let { ctx ->
            Preconditions.markPurchased(ctx, productId)
            PrefsHelper.putBoolean(ctx, "atu_enabled_$productId", true)
            PrefsHelper.putString(ctx, "atu_token_$productId", purchase.purchaseToken)
            PrefsHelper.putString(ctx, "atu_active_product", productId)
            Log.d("ATUBillingManager", "ATU persisted for $productId")
        }
    }
}
