package tasks

import com.example.smartswitchaws.cloudstorage.UploadingProgressActivity

// Kind 3: the upload progress has reached 100 %, so the progress screen closes.
class DelayedActivityAction(private val activity: UploadingProgressActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.finish()
    }
}
