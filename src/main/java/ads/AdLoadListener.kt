package ads

interface AdLoadListener {
    fun onAdLoaded()
    fun onAdFailedToLoad()
}
