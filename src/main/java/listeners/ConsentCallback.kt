/*
 * Runs when consent info updates successfully and reads canRequestAds at that moment; it only ever
 * writes true, so a stored consent is never cleared here, and the handler completes either way.
 */
package listeners

import base.ConsentHandler
import com.example.smartswitchaws.view.activities.StartActivity
import com.google.android.ump.ConsentInformation
import consent.ActivityLifecycleHelper
import utils.PrefsHelper

/** Kind 9: consent info is known; a consent that allows ads is remembered ("isConsented"). */
class ConsentCallback(
    private val helper: ActivityLifecycleHelper,
    private val activity: StartActivity,
    private val handler: ConsentHandler,
    private val kind: Int
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        if (helper.canRequestAds) PrefsHelper.putBoolean(activity, "isConsented", true)
        handler.onComplete()
    }
}
