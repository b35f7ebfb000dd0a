/*
 * Handles a failed consent information update. It logs the form error's code and message under the
 * StartActivity tag, then calls the handler's onComplete so the consent step still finishes.
 */
package steps

import android.util.Log
import base.ConsentHandler
import com.example.smartswitchaws.view.activities.StartActivity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/** Kind 7: the consent request failed; the splash goes on without it. */
class ConsentFailureListener(private val kind: Int, private val handler: ConsentHandler, private val activity: StartActivity) :
    ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(error: FormError) {
        Log.w("StartActivity", "consent: ${error.errorCode} ${error.message}")
        handler.onComplete()
    }
}
