package app.billing

// Told when the premium state changed (BillingState.activatePremium).
interface BillingUpdateListener {
    fun refresh() {}
}
