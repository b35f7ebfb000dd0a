// Stand-in for the AWS auth SDK's thread helper (not served).
package com.amazonaws.mobile.auth.core.internal.util

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else Handler(Looper.getMainLooper()).post(runnable)
    }
}
