package app.options

import com.android.billingclient.api.PendingPurchasesParams

// Options a billing client is built with: pending purchases enabled for one-time products.
class BillingClientOptions {
    val pendingPurchases: PendingPurchasesParams =
        PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
}
