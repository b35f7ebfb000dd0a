package base

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.example.smartswitchaws.view.activities.HomeActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo

/** HomeActivity's insets (system bars pad the content) and the end of its review request
 *  (a review info launches the review flow; a failure leaves the screen as it is). */
class WindowInsetsListener(private val activity: HomeActivity) : OnApplyWindowInsetsListener, OnCompleteListener<ReviewInfo> {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        activity.binding.root.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }

    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful && !activity.isFinishing) {
            activity.reviewManager.launchReviewFlow(activity, task.result)
        }
    }
}
