/*
 * Shows a short toast with an icon drawn to the left of its text.
 */
package app.common

import android.content.Context
import android.widget.TextView
import android.widget.Toast

object ToastUtils {
    @JvmStatic
    fun showToast(context: Context, message: String, iconRes: Int) {
        val toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
        @Suppress("DEPRECATION")
        toast.view?.findViewById<TextView>(android.R.id.message)?.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        toast.show()
    }
}
