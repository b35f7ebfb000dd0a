/*
 * Lets ads code name listeners.AdCloseListener without importing the listeners package.
 */
package ads

typealias AdCloseListener = listeners.AdCloseListener
