/*
 * Starts the subscription products query once billing setup succeeds and passes its kind through
 * to the BillingListener that receives the result.
 */
package app.listeners

import app.billing.BillingListener
import app.billing.BillingState
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams

// Connection listener of BillingState.billingClient: once connected it queries the subscription
// products, and BillingListener(kind) stores their details in BillingState.productDetailsList.
class ListenerGroup(private val kind: Int) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        // Nothing happens if the shared client was cleared before setup finished.
        val client = BillingState.billingClient ?: return
        // Other response codes are dropped without a retry.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) queryProducts(client)
    }

    fun queryProducts(client: BillingClient) {
        // Every id in BillingState.productIds is queried as a subscription, and queryProducts may
        // also be called directly with a connected client.
        val products = BillingState.productIds.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it)
                .setProductType(BillingClient.ProductType.SUBS).build()
        }
        client.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(products).build(), BillingListener(kind)
        )
    }

    /**
     * Disconnects are ignored, and no reconnect is started.
     */
    override fun onBillingServiceDisconnected() {}
}
