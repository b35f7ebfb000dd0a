/*
 * Inflates premium_screen and exposes its views for a plan picker. The picker has monthly,
 * half-year and yearly prices, radio marks for the monthly and yearly cards, a referral card,
 * legal texts, and back, close and continue controls. All lookups run once, during construction,
 * through v on the LinearLayout root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.example.smartswitchaws.R

/** Binding of layout premium_screen (PremiumScreenLatest). */
class PremiumScreenBinding(private val rootView: LinearLayout) : ViewBinding {
    /**
     * T is taken from the declared type of the field being initialized, so the lookups need no
     * explicit cast in the source.
     */
    private fun <T : View> v(id: Int): T = rootView.findViewById(id)
    @JvmField val continueButton: View = v(R.id.continueButton)
    @JvmField val continueText: TextView = v(R.id.continueText)
    @JvmField val monthlyCard: View = v(R.id.monthlyCard)
    @JvmField val monthlyCardBadge: View = v(R.id.monthlyCardBadge)
    @JvmField val yearlyCard: View = v(R.id.yearlyCard)
    @JvmField val referralCard: View = v(R.id.referralCard)
    /**
     * The radio marks are ImageViews, not RadioButtons, so they hold no checked state of their
     * own.
     */
    @JvmField val monthlyRadio: ImageView = v(R.id.monthlyRadio)
    @JvmField val yearlyRadio: ImageView = v(R.id.yearlyRadio)
    @JvmField val cancelInfoText: TextView = v(R.id.cancelInfoText)
    @JvmField val backButton: View = v(R.id.backButton)
    @JvmField val privacyText: View = v(R.id.privacyText)
    @JvmField val termsText: View = v(R.id.termsText)
    @JvmField val cancelAnytimeText: View = v(R.id.cancelAnytimeText)
    @JvmField val closeButton: View = v(R.id.closeButton)
    @JvmField val monthPriceText: TextView = v(R.id.monthPriceText)
    @JvmField val monthBuyText: TextView = v(R.id.monthBuyText)
    @JvmField val halfYearPriceText: TextView = v(R.id.halfYearPriceText)
    @JvmField val halfYearBuyText: TextView = v(R.id.halfYearBuyText)
    @JvmField val yearPriceText: TextView = v(R.id.yearPriceText)
    @JvmField val yearBuyText: TextView = v(R.id.yearBuyText)
    @JvmField val perMonthPrice: TextView = v(R.id.perMonthPrice)
    @JvmField val yearlyTotalText: TextView = v(R.id.yearlyTotalText)
    @JvmField val titleText: TextView = v(R.id.titleText)
    @JvmField val pricePerMonthText: TextView = v(R.id.pricePerMonthText)
    @JvmField val perMonthText: TextView = v(R.id.perMonthText)
    @JvmField val bestValueText: TextView = v(R.id.bestValueText)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * With a null parent and attachToRoot false the inflater returns the layout root, which
         * must be a LinearLayout for the cast to pass.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            PremiumScreenBinding(inflater.inflate(R.layout.premium_screen, null, false) as LinearLayout)
    }
}
