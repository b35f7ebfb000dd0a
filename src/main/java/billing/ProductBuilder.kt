/*
 * Collects a product id and type, then builds a QueryProduct; build throws
 * IllegalArgumentException if either is still null.
 */
package billing

class ProductBuilder(kind: Int) {
    var productId: String? = null
    var productType: String? = null

    fun build(): QueryProduct {
        requireNotNull(productId) { "Product id must be provided." }
        requireNotNull(productType) { "Product type must be provided." }
        return QueryProduct(productId!!, productType!!)
    }
}
