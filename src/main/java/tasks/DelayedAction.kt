package tasks

import android.view.View
import databinding.PlansBinding

/** Kind 13: after the delay the plans screen's close button fades in. */
class DelayedAction(private val binding: PlansBinding, private val kind: Int) : Runnable {
    override fun run() {
        binding.closeButton.alpha = 0f
        binding.closeButton.visibility = View.VISIBLE
        binding.closeButton.animate().alpha(1f).setDuration(300).start()
    }
}
