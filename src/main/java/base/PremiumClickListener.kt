/*
 * Dispatches PremiumScreenNew's button clicks by kind: plan cards set the selected plan and
 * restyle the cards, continue starts a purchase of that plan when it has subscription offers, the
 * links open the terms or privacy page, and close either shows an interstitial or goes back.
 */
package base

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.example.smartswitchaws.R
import com.example.smartswitchaws.view.activities.PremiumScreenNew

/** PremiumScreenNew's buttons: 0 referral card, 1 continue, 2/10 yearly, 5 terms, 6 privacy, 7 close, 8 monthly, 9 six months. */
class PremiumClickListener(private val activity: PremiumScreenNew, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val b = activity.binding
        when (kind) {
            // Selects an empty plan id; continue then looks up a product for that empty id.
            0 -> select("", b.referralCard, "#4073FF")
            1 -> {
                val details = activity.productFor(activity.selectedPlan)
                // No product, or one without subscription offers, shows a toast instead.
                if (details?.subscriptionOfferDetails.isNullOrEmpty()) {
                    Toast.makeText(activity, "This plan is not available right now", Toast.LENGTH_SHORT).show()
                } else {
                    activity.launchPurchase(details!!)
                }
            }
            2, 10 -> select(activity.yearlyPlanId, b.yearlyCard, null)
            5 -> open("https://www.company.example/terms-of-services/")
            6 -> open("https://www.company.example/privacy-policy/")
            // Coming from local transfer or on first opening, closing goes through an
            // interstitial, each with its own follow-up listener; otherwise it just goes back.
            7 -> if (activity.user == "toLocalTransfer") app.screens.AdSlot.showInterstitial(activity, app.notify.MessageHolder(activity, 2))
                else if (activity.opening == "isFirstTime") app.screens.AdSlot.showInterstitial(activity, app.dispatch.MultiDispatchListener(activity, 2))
                else activity.onBackPressed()
            8 -> select(activity.monthlyPlanId, b.monthlyCard, "#158FAD")
            9 -> select(activity.sixMonthPlanId, b.sixMonthCard, "#0063BF")
        }
    }

    private fun open(url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun select(plan: String, card: View, accent: String?) {
        activity.selectedPlan = plan
        val b = activity.binding
        // Only the chosen card gets premium_app_background_empty; the other three get the checkbox
        // background.
        for (c in listOf(b.monthlyCard, b.sixMonthCard, b.yearlyCard, b.referralCard)) {
            c.setBackgroundResource(if (c === card) R.drawable.premium_app_background_empty else R.drawable.premium_screen_checkbox)
        }
        b.continueText.text = "Continue"
        b.continueText.setTextColor(Color.WHITE)
        // A null accent, as for the yearly card, keeps accentText's current color.
        if (accent != null) b.accentText.setTextColor(Color.parseColor(accent))
    }
}
