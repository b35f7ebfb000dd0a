/*
 * Loads a native ad for a style and keeps its shimmer placeholder visible and animating until the
 * ad loads or onFailure takes over.
 */
package ads

import android.app.Activity
import android.view.View
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

object NativeAdLoader {
    /** Shimmers [adLayout] while a native ad loads; [onFailure] runs when none loads. */
    @JvmStatic
    fun loadNativeAd(activity: Activity, adLayout: ShimmerFrameLayout, style: NativeAdStyle, onFailure: () -> Unit) {
        adLayout.visibility = View.VISIBLE
        adLayout.startShimmer()
        // The unit id is derived from the style, so DIALOG gives "native_dialog".
        AdLoader.Builder(activity, "native_" + style.name.lowercase()).withAdListener(object : AdListener() {
            override fun onAdLoaded() = adLayout.stopShimmer()
            // On failure the shimmer keeps running, and the caller's onFailure decides what to
            // hide.
            override fun onAdFailedToLoad(error: LoadAdError) = onFailure()
        }).build().loadAd(AdRequest.Builder().build())
    }
}
