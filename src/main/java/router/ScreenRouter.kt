package router

import android.app.Activity
import android.content.Intent
import com.example.smartswitchaws.view.activities.HomeActivity
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity

object ScreenRouter {
    /** "dash" opens the dashboard; any other target the plans screen with from=target. */
    @JvmStatic
    fun navigate(activity: Activity, target: String) {
        val screen = if (target == "dash") HomeActivity::class.java else SubscriptionPlansActivity::class.java
        activity.startActivity(Intent(activity, screen).putExtra("from", target))
    }
}
