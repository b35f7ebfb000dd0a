/*
 * Holds a product id and type, and builds a fresh QueryProductDetailsParams.Product from them each
 * time product is read.
 */
package billing

import com.android.billingclient.api.QueryProductDetailsParams

/** One product of a product-details query. */
class QueryProduct(val productId: String, val productType: String) {
    val product: QueryProductDetailsParams.Product
        get() = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build()
}
