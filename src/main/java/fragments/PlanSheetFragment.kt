/*
 * Pads the view it is attached to by the system bars' insets, replacing its earlier padding, and
 * returns the insets as received.
 */
package fragments

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity

/** Kind 21: pads the plans screen by the system bars. */
class PlanSheetFragment(private val activity: SubscriptionPlansActivity, private val kind: Int) :
    OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }
}
