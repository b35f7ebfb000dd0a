// Stand-in for Firebase Auth's token refresher (not served): retry delay and schedule.
package support

import android.os.Handler
import android.util.Log

class TokenRefresher(@JvmField val handler: Handler, @JvmField val refreshRunnable: Runnable) {
    @JvmField var retryDelaySeconds = 30L
    @JvmField var nextRefreshMillis = -1L

    class Logger(private val tag: String) {
        fun v(message: String) {
            Log.v(tag, message)
        }
    }

    companion object {
        @JvmField val LOG = Logger("TokenRefresher")
    }
}
