/*
 * Holds named interstitial ad unit ids and a thin entry point that forwards every argument
 * unchanged to AdsHelper.showInterstitialAd.
 */
package app.ads

import ads.AdsHelper
import android.app.Activity

object InterstitialAdManager {
    const val phoneCloneInterstitialId = "interstitial_phone_clone"
    const val sendFilesInterstitialId = "interstitial_send_files"

    @JvmStatic
    fun showInterstitial(onClosed: () -> Any, onFailed: () -> Any, activity: Activity, adUnitId: String, skipForPremium: Boolean) =
        AdsHelper.showInterstitialAd(onClosed, onFailed, activity, adUnitId, skipForPremium)
}
