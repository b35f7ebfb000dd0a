/*
 * Gives BillingHelper the alternative name SubscriptionClass1.
 */
package app.billing2

typealias SubscriptionClass1 = BillingHelper
