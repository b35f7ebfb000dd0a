/*
 * A view-binding holder for the new premium screen: it keeps the root layout private and exposes
 * each child view as a public field. It does no inflating or lookup itself, so whoever builds it
 * must pass views from that root. The plan cards, notes and prices come in monthly, six-month and
 * yearly triples.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Binding of layout activity_premium_screen_new (PremiumScreenNew inflates and checks it by hand). */
class ActivityPremiumScreenNewBinding(
    private val rootView: ConstraintLayout,
    @JvmField val termsText: TextView,
    @JvmField val continueButton: ConstraintLayout,
    @JvmField val accentText: TextView,
    @JvmField val referralCard: ConstraintLayout,
    @JvmField val monthlyCard: ConstraintLayout,
    @JvmField val sixMonthCard: ConstraintLayout,
    @JvmField val yearlyCard: LinearLayout,
    @JvmField val optionButton: ConstraintLayout,
    @JvmField val iconButton: ImageView,
    @JvmField val textButton: TextView,
    @JvmField val monthlyNote: TextView,
    @JvmField val sixMonthNote: TextView,
    @JvmField val yearlyNote: TextView,
    @JvmField val monthlyPrice: TextView,
    @JvmField val sixMonthPrice: TextView,
    @JvmField val yearlyPrice: TextView,
    @JvmField val continueText: TextView,
    @JvmField val linkText: TextView,
    @JvmField val infoText: TextView,
    @JvmField val separator: View
) : ViewBinding {
    /**
     * Returns the root as ConstraintLayout, narrowing ViewBinding's View return type.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
