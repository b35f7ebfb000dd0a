/*
 * Bundles a product's billing details with two optional offer entries and an availability flag.
 */
package app.billing2

import F1.m_2
import com.android.billingclient.api.ProductDetails

data class AtuProduct(
    val productId: String,
    val productDetails: ProductDetails,
    val atuOfferDetails: m_2?,
    val buyOfferDetails: m_2?,
    val isATUAvailable: Boolean
) {
    val isAtuAvailable get() = isATUAvailable
}
