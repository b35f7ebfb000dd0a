package prefs

import android.content.Context
import utils.PrefsHelper

/** PrefsHelper's "my_prefs" store under the name the Java callers use. */
object PrefsStore {
    @JvmStatic fun putBoolean(context: Context, key: String, value: Boolean) = PrefsHelper.putBoolean(context, key, value)
    @JvmStatic fun getString(context: Context, key: String) = PrefsHelper.getString(context, key)
    @JvmStatic fun remove(context: Context, key: String) = PrefsHelper.clearKey(context, key)
}
