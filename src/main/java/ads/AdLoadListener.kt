package ads

interface AdLoadListener {
    fun onAdLoaded()
    fun startShimmer()
}
