/*
 * Carries views found elsewhere: monthly, six-month and yearly plan cards with their title, price
 * and price value texts, plus heading, plan title, footer, cancel, restore and close controls. It
 * looks nothing up itself, and getRoot() returns the ConstraintLayout passed first to the
 * constructor.
 */
package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

// View binding of activity_get_premium (the cloud storage plans screen).
class PurchaseBinding(
    private val rootView: ConstraintLayout, val cancelButton: TextView, val closeButton: ImageView,
    val footerText: TextView, val headingText: TextView, val monthlyCard: ConstraintLayout,
    val sixMonthsCard: ConstraintLayout, val yearlyCard: ConstraintLayout, val monthlyPrice: TextView,
    val sixMonthsPrice: TextView, val yearlyPrice: TextView, val monthlyPriceValue: TextView,
    val sixMonthsPriceValue: TextView, val yearlyPriceValue: TextView, val monthlyTitle: TextView,
    val sixMonthsTitle: TextView, val yearlyTitle: TextView, val planTitle: TextView,
    val restoreButton: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
