/*
 * Error-level logging that appends the number or detail straight onto the message, with no
 * separator.
 */
package logging

import android.util.Log

object LogHelper {
    @JvmStatic
    fun logNumber(value: Int, message: String, tag: String) {
        Log.e(tag, message + value)
    }

    @JvmStatic
    fun logConcat(message: String, detail: String?, tag: String) {
        Log.e(tag, message + detail)
    }
}
