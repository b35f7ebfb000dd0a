package productquery

typealias ProductDetailsQuery = com.android.billingclient.api.QueryProductDetailsParams
