/*
 * Tells a listener that the splash screen's time is up.
 */
package app.listeners

interface SplashListener {
    fun onSplashTimeout()
}
