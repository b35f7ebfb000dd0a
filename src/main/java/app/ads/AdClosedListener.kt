/*
 * Lets app.ads code name listeners.AdCloseListener through a local alias.
 */
package app.ads

typealias AdClosedListener = listeners.AdCloseListener
