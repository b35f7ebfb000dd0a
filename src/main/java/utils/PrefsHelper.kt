/*
 * Reads and writes the private SharedPreferences file my_prefs, and every accessor goes through
 * getPrefs. setFlag, saveBoolean, putString and prefs are other names for putBoolean, putBoolean,
 * setString and getPrefs.
 */
package utils

import android.content.Context
import android.content.SharedPreferences

object PrefsHelper {
    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(context: Context, key: String, def: Boolean) = getPrefs(context).getBoolean(key, def)

    /**
     * apply saves in the background, so the call returns before the value reaches disk; reads made
     * right after it still see the new value.
     */
    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = getPrefs(context).edit().putBoolean(key, value).apply()

    /**
     * A missing key and a stored null both read as an empty string, so callers never get null.
     */
    @JvmStatic
    fun getString(context: Context, key: String): String = getPrefs(context).getString(key, "") ?: ""

    @JvmStatic
    fun setFlag(context: Context, key: String, value: Boolean) = putBoolean(context, key, value)

    @JvmStatic
    fun saveBoolean(context: Context, key: String, value: Boolean) = putBoolean(context, key, value)

    /**
     * Removing a key that is absent does nothing.
     */
    @JvmStatic
    fun clearKey(context: Context, key: String) = getPrefs(context).edit().remove(key).apply()

    @JvmStatic
    fun setString(context: Context, key: String, value: String) = getPrefs(context).edit().putString(key, value).apply()

    @JvmStatic fun putString(context: Context, key: String, value: String) = setString(context, key, value)

    @JvmStatic fun prefs(context: Context) = getPrefs(context)
}
