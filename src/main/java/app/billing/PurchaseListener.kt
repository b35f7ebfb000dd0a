package app.billing

// A screen that waits for a purchase: the billing callbacks call it when a purchase lands.
interface PurchaseListener : BillingUpdateListener {
    fun onPurchaseCompleted()
    fun onPurchaseFailed()

    override fun refresh() = onPurchaseCompleted()

    fun onProductPurchased(productId: String) = onPurchaseCompleted()
}
