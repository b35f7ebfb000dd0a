/*
 * Handles the sale screen's buttons by kind: plan buttons store a plan id in selectedPlan and swap
 * the indicator, button and offer backgrounds and the subscribe text, and both buy buttons look up
 * that id in BillingState's stored product details and start the purchase flow, or show a toast
 * when they can't.
 */
package base

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import app.billing.BillingState
import com.android.billingclient.api.ProductDetails
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.CommonSaleActivity

/** Sale screen buttons: 0/1 buy the selected plan, 5 close, 6 terms, 7 privacy, 8-10 pick a plan. */
class SaleClickListener(private val activity: CommonSaleActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0, 1 -> purchase()
            5 -> activity.onBackPressed()
            6 -> open("https://www.company.example/terms-of-services/")
            7 -> open("https://www.company.example/privacy-policy/")
            // These plan ids must match the product ids in the stored details, or purchase finds
            // nothing.
            8 -> select("01_month", R.drawable.sale_monthly_selected, R.drawable.sale_six_unselected, R.drawable.sale_button_monthly, R.drawable.sale_offer_monthly, R.string.sale_subscribe_monthly) { activity.styleMonthlyPlan() }
            9 -> select("06_month", R.drawable.sale_monthly_unselected, R.drawable.sale_six_selected, R.drawable.sale_button_six, R.drawable.sale_offer_six, R.string.sale_subscribe_six) { activity.styleSixMonthPlan() }
            // The yearly choice leaves both indicators unselected.
            10 -> select("01_year", R.drawable.sale_monthly_unselected, R.drawable.sale_six_unselected, R.drawable.sale_button_yearly, R.drawable.sale_offer_yearly, R.string.sale_subscribe_default) { activity.styleYearlyPlan() }
        }
    }

    private fun purchase() {
        // Each stored item is cast to ProductDetails; a null list or no matching id gives null.
        val details = BillingState.productDetailsList?.map { it as ProductDetails }
            ?.firstOrNull { it.productId == activity.selectedPlan }
        // Null details or a plan with no subscription offers both end in the toast.
        if (details?.subscriptionOfferDetails.isNullOrEmpty()) {
            Toast.makeText(activity, "This plan is not available right now", Toast.LENGTH_SHORT).show()
        } else {
            // Not null here, since null details take the toast branch.
            activity.launchPurchaseFlow(details!!)
        }
    }

    private fun open(url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun select(plan: String, monthlyBg: Int, sixBg: Int, buttonBg: Int, offerBg: Int, text: Int, style: () -> Unit) {
        activity.selectedPlan = plan
        val binding = activity.getBinding()
        binding.monthlyIndicator.setBackgroundResource(monthlyBg)
        binding.sixMonthIndicator.setBackgroundResource(sixBg)
        binding.subscribeButton.setBackgroundResource(buttonBg)
        binding.offerButton.setBackgroundResource(offerBg)
        binding.subscribeText.setText(text)
        // Each plan's own styling runs last, after the shared backgrounds and text.
        style()
    }
}
