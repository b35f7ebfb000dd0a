/*
 * Handles NewYearSaleActivity's button clicks by kind: closing, opening the terms or privacy page
 * in a browser, selecting the yearly plan, or starting the purchase of the selected plan.
 */
package app.ui.handlers

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.NewYearSaleActivity

/** NewYearSaleActivity's buttons: 3 close, 4 terms, 5 privacy, 6 plan card, 7 continue and 8 offer buy the selected plan. */
class ClickListener(private val activity: NewYearSaleActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            3 -> activity.onBackPressed()
            4 -> open("https://www.company.example/terms-of-services/")
            5 -> open("https://www.company.example/privacy-policy/")
            6 -> {
                // The plan card always selects the yearly plan; the purchase buttons read this id.
                activity.selectedPlanId = activity.yearlyPlanId
                activity.binding.planCard.setBackgroundResource(R.drawable.bottom_bar_bg)
            }
            7, 8 -> {
                val details = activity.productFor(activity.selectedPlanId)
                // A missing product, or one with no subscription offers, shows a toast instead of
                // a purchase flow.
                if (details?.subscriptionOfferDetails.isNullOrEmpty()) {
                    Toast.makeText(activity, "This plan is not available right now", Toast.LENGTH_SHORT).show()
                } else {
                    // details is non-null here, since a null product takes the branch above.
                    activity.launchPurchaseFlow(details!!)
                }
            }
        }
    }

    private fun open(url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
