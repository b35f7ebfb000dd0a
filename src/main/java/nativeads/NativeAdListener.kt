package nativeads

/** Native ad result: onAdFailedToLoad() when no ad came (failed), onAdLoaded() when one did. */
interface NativeAdListener {
    fun onAdFailedToLoad()
    fun onAdLoaded()
}
