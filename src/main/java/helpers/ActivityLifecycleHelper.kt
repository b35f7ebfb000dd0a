package helpers

import android.app.Activity
import java.lang.ref.WeakReference

// Remembers the screen in front (attach/register on create), for code that needs the current activity.
class ActivityLifecycleHelper {
    private var ref: WeakReference<Activity>? = null
    val currentActivity: Activity? get() = ref?.get()?.takeUnless { it.isFinishing }

    fun attach(activity: Activity) { ref = WeakReference(activity) }

    fun register(activity: Activity) = attach(activity)

    companion object {
        @JvmStatic val instance = ActivityLifecycleHelper()

        fun attach(activity: Activity) = instance.attach(activity)
    }
}
