package app.premium

import app.billing.BillingState
import app.billing.PurchaseListener

// The screen that the next completed purchase is reported to (one slot, shared with BillingState).
object PurchaseHandler {
    var listener: PurchaseListener?
        get() = BillingState.purchaseListener
        set(value) { BillingState.purchaseListener = value }
}
