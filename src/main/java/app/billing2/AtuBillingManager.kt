/*
 * Lets billing code refer to AtuAppState as AtuBillingManager.
 */
package app.billing2

typealias AtuBillingManager = AtuAppState
