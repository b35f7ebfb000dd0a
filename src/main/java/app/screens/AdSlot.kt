/*
 * Builds ad unit ids from the calling activity's class name and adapts ads SDK callbacks to the
 * app's listener interfaces.
 */
package app.screens

import android.app.Activity
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import listeners.AdCloseListener
import nativeads.NativeAdListener

/** Hands the screens' ad listeners to the ads SDK: a native ad's result, or an interstitial that ends closed (or never loads). */
object AdSlot {
    @JvmStatic
    fun load(activity: Activity, frame: FrameLayout, listener: NativeAdListener) {
        // From HomeActivity this loads "native_HomeActivity", and interstitials use the
        // "interstitial_" prefix the same way.
        AdLoader.Builder(activity, "native_" + activity.javaClass.simpleName).withAdListener(object : AdListener() {
            override fun onAdLoaded() = listener.onAdLoaded()
            override fun onAdFailedToLoad(error: LoadAdError) = listener.onAdFailedToLoad()
        }).build().loadAd(AdRequest.Builder().build())
    }

    @JvmStatic
    fun showInterstitial(activity: Activity, listener: AdCloseListener) {
        InterstitialAd.load(activity, "interstitial_" + activity.javaClass.simpleName, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                ad.show(activity)
                // onAdClosed fires as soon as show returns rather than on dismissal, because no
                // full-screen callback is set.
                listener.onAdClosed()
            }

            // A failed load also reports closed, so the caller continues either way.
            override fun onAdFailedToLoad(error: LoadAdError) = listener.onAdClosed()
        })
    }
}
