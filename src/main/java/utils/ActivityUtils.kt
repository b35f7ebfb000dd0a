package utils

import android.app.Dialog

object ActivityUtils {
    /** The loading dialog shown while an interstitial is on its way. */
    var dialog: Dialog? = null

    @Suppress("UNCHECKED_CAST")
    fun <T> lazy(init: () -> Any?): Lazy<T> = kotlin.lazy { init() as T }
}
