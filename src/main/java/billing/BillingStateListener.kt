package billing

typealias BillingStateListener = com.android.billingclient.api.BillingClientStateListener
