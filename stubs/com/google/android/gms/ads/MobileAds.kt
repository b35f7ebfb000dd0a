// Stand-in for Google Mobile Ads (not served here): ads answer no fill.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {
        android.util.Log.d("MobileAds", "initialized (stand-in, no fill)")
    }
}
