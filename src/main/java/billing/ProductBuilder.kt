package billing

class ProductBuilder(kind: Int) {
    var productId: String? = null
    var productType: String? = null

    fun build(): ProductDetails2 {
        requireNotNull(productId) { "Product id must be provided." }
        requireNotNull(productType) { "Product type must be provided." }
        return ProductDetails2(productId!!, productType!!)
    }
}
