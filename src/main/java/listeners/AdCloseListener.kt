/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package listeners

interface AdCloseListener {
    fun onAdClosed()
}
