/*
 * Reacts to a billing connection by querying the sale screen's subscription purchases, which
 * SaleActivityListener receives.
 */
package listeners

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import base.SaleActivityListener
import com.example.smartswitchaws.view.activities.CommonSaleActivity

/** Kind 20: once the sale screen's client is connected, its subscription purchases are checked. */
class BillingConnectionListener(private val activity: CommonSaleActivity, private val kind: Int) :
    BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        // Any non-OK setup result is ignored, as is a later disconnect, so nothing is queried
        // then.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        // A null billing client skips the query without error.
        activity.billingClient?.queryPurchasesAsync(params, SaleActivityListener(activity))
    }

    override fun onBillingServiceDisconnected() {}
}
