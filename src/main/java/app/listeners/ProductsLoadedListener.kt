/*
 * Lets listeners code name app.billing2.PurchaseCallback as ProductsLoadedListener.
 */
package app.listeners

typealias ProductsLoadedListener = app.billing2.PurchaseCallback
