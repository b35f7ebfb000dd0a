/*
 * A single callback that reports that starting failed.
 */
package startup

interface StartListener {
    fun onStartFailed()
}
