/*
 * Purchase history callback that copies the first returned record's product and token into
 * WindowStyler's shared purchase fields.
 */
package app.listeners

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import utils.WindowStyler

/** Kind 15: remembers the latest subscription (product and token) for an upgrade. */
class PurchaseHistoryListener(private val kind: Int) : PurchaseHistoryResponseListener {
    override fun onPurchaseHistoryResponse(result: BillingResult, records: MutableList<PurchaseHistoryRecord>?) {
        val last = records?.firstOrNull()
        // On an error code or an empty history, both fields keep their previous values.
        if (result.responseCode != BillingClient.BillingResponseCode.OK || last == null) return
        // A record with no products stores an empty product id.
        WindowStyler.purchasedProductID = last.products.firstOrNull() ?: ""
        WindowStyler.purchaseToken = last.purchaseToken
    }
}
