package startup

import android.util.Log
import com.example.smartswitchaws.app.App
import com.example.smartswitchaws.view.activities.StartActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Kind 12: remote config is ready (true) or failed (false); its ad switches go to App. */
class StartupCallback(private val activity: StartActivity, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(ready: Boolean) {
        Log.d("StartActivity", "remote config ready: $ready")
        if (!ready) return
        val config = FirebaseRemoteConfig.getInstance()
        App.isAdsEnabled = config.getBoolean("isAdsEnabled")
        App.isOfferNativeEnabled = config.getBoolean("isOfferNativeEnabled")
        App.isPremiumSheetEnabled = config.getBoolean("isPremiumSheetEnabled")
    }
}
