/*
 * Lets settings code refer to app.billing.RetryPolicy by the name AppSettings.
 */
package settings

typealias AppSettings = app.billing.RetryPolicy
