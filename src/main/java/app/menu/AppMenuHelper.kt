/*
 * Share and rate actions for an app menu, both built on the Play Store page for this app's package
 * name.
 */
package app.menu

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

class AppMenuHelper(private val activity: Activity) {
    private val storeUrl get() = "https://play.google.com/store/apps/details?id=" + activity.packageName

    fun shareApp() {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, storeUrl)
        activity.startActivity(Intent.createChooser(send, "Share via"))
    }

    fun rateApp() {
        try {
            // Tries the store app's market URI first, and if no app handles it, the same page
            // opens as a web URL.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)))
        }
    }
}
