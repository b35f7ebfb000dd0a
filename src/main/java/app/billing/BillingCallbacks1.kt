package app.billing

import com.android.billingclient.api.PurchasesUpdatedListener

/** The primary client's listener: BillingListener's plan-purchase handler. */
object BillingCallbacks1 : PurchasesUpdatedListener by BillingListener(0)
