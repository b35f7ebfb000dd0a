/*
 * Shared app state and window helpers in one object. It holds LiveData for premium status, banner
 * requests and storage files, plain fields for the last purchase, and a set of country codes. Its
 * functions colour the system bars, make a dialog window transparent and full-screen, check
 * connectivity and read the app's version name. applySystemBarColors, applyBarColors, applyColors
 * and styleSystemBars all just call setSystemBarColors.
 */
package utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.MutableLiveData
import java.io.File

object WindowStyler {
    /** Premium (or rewarded) state of the user; purchaseStatus is the same value. */
    @JvmField val isPremium = MutableLiveData<Boolean>()
    @JvmStatic val purchaseStatus get() = isPremium
    /**
     * These LiveData start with no value, so observers are not called until something is posted.
     */
    @JvmField val homeBannerRequest = MutableLiveData<Boolean>()
    @JvmField val storageFiles = MutableLiveData<List<File>>()
    /**
     * Plain mutable fields; the two purchase strings start empty and planType starts at 0.
     */
    @JvmField var purchasedProductID = ""
    @JvmField var purchaseToken = ""
    @JvmField var planType = 0
    /**
     * 32 upper-case two-letter country codes in a read-only set; lookups are case-sensitive, so
     * lower-case input does not match.
     */
    @JvmField val gdprCountries = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT",
        "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH"
    )

    @JvmStatic
    fun setSystemBarColors(activity: Activity, statusColor: Int, navColor: Int, lightBars: Boolean) {
        val window = activity.window
        // The colour arguments are resource ids resolved through ContextCompat, not raw ARGB
        // values; an unknown id throws.
        window.statusBarColor = ContextCompat.getColor(activity, statusColor)
        window.navigationBarColor = ContextCompat.getColor(activity, navColor)
        WindowInsetsControllerCompat(window, window.decorView).apply {
            // One flag controls both bars: true gives dark icons for light bar backgrounds on
            // both.
            isAppearanceLightStatusBars = lightBars
            isAppearanceLightNavigationBars = lightBars
        }
    }

    @JvmStatic fun applySystemBarColors(activity: Activity, statusColor: Int, navColor: Int, lightBars: Boolean) = setSystemBarColors(activity, statusColor, navColor, lightBars)
    @JvmStatic fun applyBarColors(activity: Activity, statusColor: Int, navColor: Int, lightBars: Boolean) = setSystemBarColors(activity, statusColor, navColor, lightBars)
    @JvmStatic fun applyColors(activity: Activity, statusColor: Int, navColor: Int, lightBars: Boolean) = setSystemBarColors(activity, statusColor, navColor, lightBars)
    @JvmStatic fun styleSystemBars(activity: Activity, statusColor: Int, navColor: Int, lightBars: Boolean) = setSystemBarColors(activity, statusColor, navColor, lightBars)

    @JvmStatic
    fun styleDialog(dialog: Dialog) {
        // If the dialog has no window, nothing is changed.
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    @JvmStatic fun isInternetAvailable(context: Context) = isNetworkAvailable(context)

    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
