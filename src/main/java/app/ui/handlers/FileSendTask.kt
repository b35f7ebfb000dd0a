/*
 * Stores the activity's selected files as JSON under "dataList" in SharedPreferences, then shows
 * the send-files interstitial with PhoneCloneAction 7 and 8 as its callbacks; an empty selection
 * only shows a toast.
 */
package app.ui.handlers

import app.ads.InterstitialAdManager
import app.common.ToastUtils
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.PhoneCloneActivity
import com.google.gson.Gson

class FileSendTask(private val activity: PhoneCloneActivity) {

    fun send() {
        if (activity.selectedFiles.isEmpty() && activity.selectedFiles.size == 0) {
            ToastUtils.showToast(
                activity,
                "Select Files to Send",
                R.drawable.toasticon
            )
            return
        }

        activity.sharedPreferences = activity.getSharedPreferences("SmartSwitchAwsPref", 0)

        try {
            // Holding the lock on selectedFiles keeps it steady while Gson serialises it; if that
            // throws, nothing is written and the ad still shows.
            synchronized(activity.selectedFiles) {
                val editor = activity.sharedPreferences.edit()
                val gson = Gson()
                editor.putString("dataList", gson.toJson(activity.selectedFiles))
                editor.apply()
            }
        } catch (e: Exception) {
        }

        InterstitialAdManager.showInterstitial(
            PhoneCloneAction(activity, 7),
            PhoneCloneAction(activity, 8),
            activity,
            InterstitialAdManager.sendFilesInterstitialId,
            true
        )
    }
}
