package tracking

import analytics.EventLogger
import android.app.Activity

object ScreenTracker {
    /** Logs that a screen was opened, under its name. */
    fun childAddScreenTracking(activity: Activity, screenName: String) =
        EventLogger(activity, 25).logEvent("screen_view", screenName)
}
