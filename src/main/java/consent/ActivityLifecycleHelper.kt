/*
 * A process-wide holder of UMP consent information, created once from the application context.
 * getInstance uses double-checked locking on a volatile field, so concurrent first calls still
 * build one instance.
 */
package consent

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/** The app's consent manager over UMP. */
class ActivityLifecycleHelper private constructor(context: Context) {
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    /**
     * Asks UMP on each read; nothing is cached.
     */
    val canRequestAds get() = consentInformation.canRequestAds()

    companion object {
        @Volatile private var instance: ActivityLifecycleHelper? = null

        @JvmStatic
        fun getInstance(context: Context) =
            instance ?: synchronized(this) { instance ?: ActivityLifecycleHelper(context.applicationContext).also { instance = it } }
    }
}
