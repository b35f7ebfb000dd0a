// Stand-in for Google Mobile Ads' native AdLoader (not served here): every load answers no fill.
package com.google.android.gms.ads

import android.content.Context

class AdLoader private constructor(private val listener: AdListener?) {
    fun loadAd(request: AdRequest) {
        listener?.onAdFailedToLoad(LoadAdError(3, "No fill."))
    }

    class Builder(context: Context, adUnitId: String) {
        private var listener: AdListener? = null
        fun withAdListener(listener: AdListener) = apply { this.listener = listener }
        fun build() = AdLoader(listener)
    }
}
