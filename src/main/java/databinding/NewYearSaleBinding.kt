/*
 * Inflates the new_year_sale layout and exposes its plan card, price and plan texts, terms text,
 * close control and action views as fields. The constructor runs every lookup once, through v on
 * the LinearLayout root, so the fields keep the views found at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.example.smartswitchaws.R

/** Binding of layout new_year_sale (NewYearSaleActivity). */
class NewYearSaleBinding(private val rootView: LinearLayout) : ViewBinding {
    /**
     * T comes from the declared type of the field being initialized.
     */
    private fun <T : View> v(id: Int): T = rootView.findViewById(id)
    @JvmField val continueButton: View = v(R.id.continueButton)
    @JvmField val planCard: View = v(R.id.planCard)
    @JvmField val offerButton: TextView = v(R.id.offerButton)
    @JvmField val planTitleText: TextView = v(R.id.planTitleText)
    @JvmField val termsText: TextView = v(R.id.termsText)
    @JvmField val priceText: TextView = v(R.id.priceText)
    @JvmField val priceSubtitleText: TextView = v(R.id.priceSubtitleText)
    @JvmField val planDetailText: TextView = v(R.id.planDetailText)
    @JvmField val closeButton: View = v(R.id.closeButton)
    @JvmField val topActionText: View = v(R.id.topActionText)
    @JvmField val bottomActionText: View = v(R.id.bottomActionText)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * A null parent with attachToRoot false returns the layout's root itself, and the cast
         * demands a LinearLayout.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            NewYearSaleBinding(inflater.inflate(R.layout.new_year_sale, null, false) as LinearLayout)
    }
}
