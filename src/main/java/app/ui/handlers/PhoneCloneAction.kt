package app.ui.handlers

import android.content.Intent
import com.example.smartswitchaws.view.activities.ExploreDeviceActivity
import com.example.smartswitchaws.view.activities.PhoneCloneActivity

/** After the send interstitial (kind 7 closed, 8 not shown): looks for the receiving device. */
class PhoneCloneAction(private val activity: PhoneCloneActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        activity.startActivity(Intent(activity, ExploreDeviceActivity::class.java))
        return Unit
    }
}
