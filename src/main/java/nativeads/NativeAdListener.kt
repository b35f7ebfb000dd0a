package nativeads

/** Native ad result: updateLoadingState() when no ad came (failed), onAdLoaded() when one did. */
interface NativeAdListener {
    fun updateLoadingState()
    fun onAdLoaded()
}
