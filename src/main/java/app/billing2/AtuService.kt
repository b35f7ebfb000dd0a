package app.billing2

/** The ATU backend's HTTP helper is BillingHelper (postJson, secondaryBillingClient, launchPurchaseFlow). */
typealias AtuService = BillingHelper
