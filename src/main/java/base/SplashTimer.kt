package base

import android.os.CountDownTimer
import com.example.smartswitchaws.view.activities.StartActivity

/** The splash's time limit (the progress bar's 18 s): whatever is still unknown counts as no ads, and the app goes on. */
class SplashTimer(private val activity: StartActivity) : CountDownTimer(18000, 1000) {
    override fun onTick(left: Long) {}

    override fun onFinish() {
        if (!activity.isFinishing && !activity.isDestroyed) StartActivity.moveToMain(activity)
    }
}
