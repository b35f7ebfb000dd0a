/*
 * Connection listener for a billing client that, on successful setup, queries the "monthly" and
 * "yearly" subscriptions and delivers their details to the given listener.
 */
package app.connection

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsParams

/** Once the client connects, loads the monthly and yearly plans' details for [listener]. */
class BillingConnectionListener(
    private val kind: Int,
    private val client: BillingClient,
    private val listener: ProductDetailsResponseListener
) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        // A failed setup is only logged together with the kind, so no retry follows and the
        // listener is never called.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e("BillingConnection", "setup failed ($kind): ${result.debugMessage}")
            return
        }
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(listOf("monthly", "yearly").map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
        }).build(), listener)
    }

    /**
     * A dropped connection is not re-established here.
     */
    override fun onBillingServiceDisconnected() {}
}
