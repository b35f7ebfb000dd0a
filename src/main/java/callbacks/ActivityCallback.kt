package callbacks

import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity
import utils.ActivityUtils

/** Kind 21: the plans screen's interstitial is done; the loading dialog goes and the screen closes. */
class ActivityCallback(private val activity: SubscriptionPlansActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        ActivityUtils.dialog?.takeIf { it.isShowing }?.dismiss()
        activity.finish()
    }
}
