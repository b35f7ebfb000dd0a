package app.billing2

import com.android.billingclient.api.PurchasesUpdatedListener

/** The secondary client's listener: BillingCallbacks' purchase handler. */
object BillingCallbacks3 : PurchasesUpdatedListener by BillingCallbacks(0)
