package tasks

import android.view.View
import com.example.smartswitchaws.cloudstorage.PurchaseStorageActivity

// Kind 2: on a first opening the storage plans screen shows its close button after 3 s.
class UiTask(private val activity: PurchaseStorageActivity, private val kind: Int) : Runnable {
    override fun run() {
        val close = activity.binding.closeButton
        close.postDelayed({ close.visibility = View.VISIBLE }, 3000)
    }
}
