/*
 * Dispatches clicks on the purchase screen by an action code. Code 5, code 6 and any other
 * unmatched code select the monthly, six-month or yearly plan. Each does this by restyling the
 * three cards, setting the title and storing exactly one of three preference flags. Code 0 later
 * reads those flags to pick a product ID, finds its ProductDetails in the activity's pendingItems
 * and starts the billing flow. The remaining codes close the screen or the privacy dialog.
 */
package app.purchase

import analytics.EventLogger
import android.view.View
import app.billing2.BillingHelper
import com.example.smartswitchaws.R
import com.example.smartswitchaws.cloudstorage.PurchaseStorageActivity
import prefs.PreferenceStore

class PurchaseOptionClickListener(private val activity: PurchaseStorageActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                EventLogger.logEvent(activity, "start purchase process")
                // The flags are checked in order and the first true one wins: with six_month and
                // one_year both true, 06_month is bought. With no flag set, the click ends right
                // after the analytics event.
                val productId = when {
                    PreferenceStore.getBoolean(activity, "one_month", false) -> "01_month"
                    PreferenceStore.getBoolean(activity, "six_month", false) -> "06_month"
                    PreferenceStore.getBoolean(activity, "one_year", false) -> "01_year"
                    else -> return
                }
                // Details arrive asynchronously through PurchaseBillingListener. If the matching
                // product has not loaded yet, the click silently does nothing.
                val details = activity.pendingItems.firstOrNull { it.productId == productId } ?: return
                BillingHelper.launchPurchaseFlow(activity, details, activity.billingClient)
            }
            1 -> {
                activity.finish()

            }
            2 -> {
                activity.onBackPressed()
                // This call comes right after onBackPressed so that the custom animation applies
                // to the transition it starts.
                activity.overridePendingTransition(R.anim.up_down, R.anim.down_up)
            }
            3 -> {
                activity.finish()

            }
            4 -> {
                // This expects dialogPrivacy to be assigned already; ActionClickableSpan sets it
                // before attaching this action to the dialog's OK button.
                activity.dialogPrivacy.dismiss()

            }
            5 -> {
                activity.binding.monthlyCard.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.month_selected_bg))
                activity.binding.sixMonthsCard.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.month_bg))
                activity.binding.yearlyCard.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.month_bg))
                activity.binding.planTitle.text = activity.getString(R.string.freemium_eng_title1)
                // All three flags are written every time so that only one stays true, which the
                // ordered check in action 0 relies on.
                PreferenceStore.saveBoolean(activity, "one_month", true)
                PreferenceStore.saveBoolean(activity, "six_month", false)
                PreferenceStore.saveBoolean(activity, "one_year", false)
                activity.highlightMonthlyPlan()


            }
            6 ->{
                activity.binding.sixMonthsCard.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.month_selected_bg))
                activity.binding.monthlyCard.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.month_bg))
                activity.binding.yearlyCard.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.month_bg))
                activity.highlightSixMonthsPlan()
                activity.binding.planTitle.text = activity.getString(R.string.freemium_eng_title2)
                PreferenceStore.saveBoolean(activity, "one_month", false)
                PreferenceStore.saveBoolean(activity, "six_month", true)
                PreferenceStore.saveBoolean(activity, "one_year", false)


            }
            else ->{
                // Any code not matched above, including negative ones, ends up here and selects
                // the yearly plan.
                activity.binding.yearlyCard.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.month_selected_bg))
                activity.binding.sixMonthsCard.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.month_bg))
                activity.binding.monthlyCard.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.month_bg))
                activity.highlightYearlyPlan()
                activity.binding.planTitle.text = activity.getString(R.string.freemium_eng_title3)
                PreferenceStore.saveBoolean(activity, "one_month", false)
                PreferenceStore.saveBoolean(activity, "six_month", false)
                PreferenceStore.saveBoolean(activity, "one_year", true)


            }
        }
    }
}
