/*
 * Shows interstitials unless ads are switched off or a premium or reward user is exempt. Each call
 * loads a fresh ad and then reports through exactly one of its two callbacks.
 */
package ads

import android.app.Activity
import android.util.Log
import com.example.smartswitchaws.app.App
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import utils.PrefsHelper

object AdsHelper {
    const val interstitialKey = "interstitial_home_back"

    /** Loads and shows an interstitial; [onClosed] runs after it was shown, [onFailed] when none could be
     *  shown (ads off, premium user when [skipForPremium], or no fill). */
    @JvmStatic
    fun showInterstitialAd(onClosed: () -> Any, onFailed: () -> Any, activity: Activity, adUnitId: String, skipForPremium: Boolean) {
        val premium = PrefsHelper.getBoolean(activity, "is_premium", false) || PrefsHelper.getBoolean(activity, "is_reward", false)
        // With skipForPremium false, a premium user still gets the ad, and only the app-wide
        // switch stops it.
        if (!App.isAdsEnabled || (skipForPremium && premium)) {
            onFailed()
            return
        }
        InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                ad.show(activity)
                // onClosed is called as soon as show returns, because no full-screen content
                // callback is registered here.
                onClosed()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.d("AdsHelper", "$adUnitId: $error")
                // A failed load is logged with its unit id before onFailed runs.
                onFailed()
            }
        })
    }
}
