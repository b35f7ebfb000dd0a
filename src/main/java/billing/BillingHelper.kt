package billing

/**
 * Makes app.billing2.BillingHelper usable under the billing package.
 */
typealias BillingHelper = app.billing2.BillingHelper
