package app.notify

/** The billing state holder under the name BillingHelper uses. */
typealias BillingStore = app.billing.BillingState
