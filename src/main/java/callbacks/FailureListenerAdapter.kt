package callbacks

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

/** Logs a failed task (kind 5: the referral look-up). */
class FailureListenerAdapter(private val kind: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.e("RealtimeDB", "lookup failed: ${e.message}")
    }
}
