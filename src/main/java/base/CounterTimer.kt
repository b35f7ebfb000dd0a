/*
 * Counts down in HomeActivity's counterText from now until the next local midnight, ticking each
 * second as hours, minutes and seconds.
 */
package base

import android.os.CountDownTimer
import com.example.smartswitchaws.view.activities.HomeActivity
import java.util.Calendar
import java.util.Locale

/** Counts the premium banner's offer down to midnight in counterText. */
class CounterTimer(private val activity: HomeActivity) :
    CountDownTimer(untilMidnight(), 1000) {
    override fun onTick(left: Long) {
        val s = left / 1000
        // E.g. 3,725,000 ms left gives s = 3725 and 01:02:05.
        activity.counterText.text = String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
    }

    override fun onFinish() {
        activity.counterText.text = "00:00:00"
    }

    private companion object {
        fun untilMidnight(): Long {
            val c = Calendar.getInstance()
            val now = c.timeInMillis
            // Moves to tomorrow, then zeros the time fields, giving the coming midnight.
            c.add(Calendar.DAY_OF_YEAR, 1)
            c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0)
            return c.timeInMillis - now
        }
    }
}
