/*
 * Drives the upload screen's progress bar and percentage label from a suspend loop. Half a second
 * after reaching 100, it posts DelayedActivityAction with code 3 to the main thread.
 */
package app.purchase

import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import android.widget.TextView

import com.example.smartswitchaws.cloudstorage.UploadingProgressActivity

import kotlinx.coroutines.delay
import tasks.DelayedActivityAction

// Steps the progress display from 0 to 100 %, then schedules the follow-up action.
suspend fun runUploadProgress(activity: UploadingProgressActivity) {
    for (i in 0..100) {
        (activity.binding.progressBar as ProgressBar).setProgress(i)
        (activity.binding.progressText as TextView).text = "$i%"
        // 101 steps of 100 ms take about ten seconds.
        delay(100)
    }
    Handler(Looper.getMainLooper()).postDelayed(DelayedActivityAction(activity, 3), 500)
}
