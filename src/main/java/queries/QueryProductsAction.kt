/*
 * Runs the one-time and subscription detail queries one after the other, then merges both per id.
 * A failure in either sends the message to onError and stops the chain, so onLoaded is not called.
 */
package queries

import F1.m_2
import app.billing2.AtuBillingManager
import app.billing2.AtuProduct
import app.billing2.SubscriptionCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams

/** Kind 4: loads the coin products (one-time buy and ATU subscription offers) and hands the
 *  AtuProduct list to onLoaded, or an error message to onError. */
class QueryProductsAction(
    private val productIds: List<String>,
    private val onLoaded: SubscriptionCallback,
    private val onError: SubscriptionCallback,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val client = AtuBillingManager.billingClient
        query(client, BillingClient.ProductType.INAPP) { inapp ->
            query(client, BillingClient.ProductType.SUBS) { subs ->
                val products = productIds.mapNotNull { id ->
                    val buy = inapp.firstOrNull { it.productId == id }
                    val atu = subs.firstOrNull { it.productId == id }
                    // Subscription details are also cached in the shared map, which this code only
                    // ever adds to.
                    atu?.let { subscriptionDetails[id] = it }
                    // An id with only a one-time buy gets a null subscription offer and false; an
                    // id found in neither list is dropped.
                    val atuOffer = atu?.subscriptionOfferDetails?.firstOrNull()?.let { m_2(it) }
                    (buy ?: atu)?.let {
                        AtuProduct(id, it, atuOffer, buy?.oneTimePurchaseOfferDetails?.let { o -> m_2(o) }, atuOffer != null)
                    }
                }
                // The list follows the order of productIds and may be empty.
                onLoaded(products)
            }
        }
    }

    private fun query(client: BillingClient, type: String, next: (List<ProductDetails>) -> Unit) {
        val params = QueryProductDetailsParams.newBuilder().setProductList(productIds.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
        }).build()
        // An empty debug message falls back to Billing response followed by the code.
        client.queryProductDetailsAsync(params) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) next(list)
            else onError(result.debugMessage.ifEmpty { "Billing response ${result.responseCode}" })
        }
    }

    companion object {
        /** ATU (subscription) details by product id, for the ATU purchase. */
        val subscriptionDetails = HashMap<String, ProductDetails>()
    }
}
