package base

import consent.ActivityLifecycleHelper
import com.example.smartswitchaws.view.activities.StartActivity
import utils.WindowStyler

/** End of the splash's consent step: records whether ads may be shown and goes on. */
class ConsentHandler(private val activity: StartActivity) {
    fun onComplete() {
        activity.canShowAds = ActivityLifecycleHelper.getInstance(activity).canRequestAds
        activity.isOffline = !WindowStyler.isNetworkAvailable(activity)
        activity.initAds()
    }
}
