/*
 * Runs after the transfer interstitial and opens PhoneCloneSendReceive with the given activity
 * options; kind doesn't change what it does.
 */
package app.ui.handlers

import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.PhoneCloneSendReceive

/** After the transfer interstitial (kind 0 closed, 1 not shown): opens phone clone. */
class CloneAdCallback(private val activity: HomeActivity, private val options: ActivityOptionsCompat, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        activity.startActivity(Intent(activity, PhoneCloneSendReceive::class.java), options.toBundle())
        // Returns Unit to fit the () -> Any function type.
        return Unit
    }
}
