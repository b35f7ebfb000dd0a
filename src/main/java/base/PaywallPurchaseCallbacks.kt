/*
 * Shared callbacks for paywall activities that are also PurchaseListeners: system-bar insets
 * become the view's padding, and purchases from updates and from queries go through
 * acknowledgement. An already acknowledged purchase completes at once; an unacknowledged one goes
 * to the acknowledge function the subclass passes in, and an OK acknowledgement then reports
 * completion on the UI thread.
 */
package base

import android.app.Activity
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.billing.PurchaseListener
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener

/** A paywall screen's insets and billing callbacks: a bought plan is acknowledged, then completes the purchase. */
open class PaywallPurchaseCallbacks<A>(private val activity: A, private val acknowledge: (Purchase) -> Unit) :
    OnApplyWindowInsetsListener, PurchasesUpdatedListener, PurchasesResponseListener, AcknowledgePurchaseResponseListener
        where A : Activity, A : PurchaseListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Pending purchases are skipped, neither completing nor failing.
            for (p in purchases) if (p.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (p.isAcknowledged) activity.runOnUiThread { activity.onPurchaseCompleted() }
                else acknowledge(p)
            }
        } else {
            // Any non-OK code, such as a user cancel, or a null list reports failure.
            activity.runOnUiThread { activity.onPurchaseFailed() }
        }
    }

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: MutableList<Purchase>) {
        // The query only acknowledges leftover purchases; it never reports completion or failure
        // itself.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        for (p in purchases) {
            if (p.purchaseState == Purchase.PurchaseState.PURCHASED && !p.isAcknowledged) acknowledge(p)
        }
    }

    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        // A failed acknowledgement reports nothing.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            activity.runOnUiThread { activity.onPurchaseCompleted() }
        }
    }
}
