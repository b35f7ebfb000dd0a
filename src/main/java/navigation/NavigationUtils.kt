package navigation

import android.app.Activity
import utils.PrefsHelper

/** Marks where the plans screen is opened from before the splash opens it. */
object NavigationUtils {
    const val option = "premium_from_splash"

    @JvmStatic
    fun prepare(activity: Activity, option: String) {
        PrefsHelper.putBoolean(activity, "premium_from_top_icon", false)
        PrefsHelper.putBoolean(activity, option, true)
    }
}
