package ads

import android.app.Activity
import app.ads.InterstitialAdManager
import com.google.android.gms.ads.interstitial.InterstitialAd

/** Shows the interstitial of the given ad unit; onDone runs when it closes or fails to show. */
object InterstitialHelper {
    var interstitialAd: InterstitialAd? = null

    fun show(activity: Activity, onDone: () -> Unit, adUnitId: String) =
        InterstitialAdManager.showInterstitial(onDone, onDone, activity, adUnitId, true)
}
