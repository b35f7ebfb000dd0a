// Stand-in for Google UMP (not served here): one consent state per process.
package com.google.android.ump

import android.content.Context

object UserMessagingPlatform {
    private val info = ConsentInformation()

    @JvmStatic
    fun getConsentInformation(context: Context) = info
}
