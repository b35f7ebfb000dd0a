// Stand-in for the Crashlytics analytics-event receiver (not served here).
package eventbus

import android.os.Bundle

interface EventReceiver {
    fun putAttribute(b: Bundle)
}
