package support

import analytics.EventLogger
import android.content.Context

// The event logger (kind 25) under the name MessageHolder uses.
class PrefsWriter(context: Context, kind: Int) {
    private val logger = EventLogger(context, kind)

    fun putString(key: String, value: String) = logger.logEvent(key, value)
}
