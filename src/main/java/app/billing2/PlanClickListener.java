/*
 * Handles clicks on the subscription plans screen, with the action number chosen at construction
 * deciding the effect. Actions 0 and 1 switch between the yearly and monthly views, and 2 goes
 * back. Actions 3 and 4 open web pages in an external viewer, and any other number opens the
 * store's subscription management page.
 */
package app.billing2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.example.smartswitchaws.R;
import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity;

import androidx.core.content.ContextCompat;

public final  class PlanClickListener implements View.OnClickListener {
    public final int action;
    public final SubscriptionPlansActivity activity;

    public PlanClickListener(SubscriptionPlansActivity start, int action) {
        this.action = action;
         this.activity = start;
    }
    @Override
    public final void onClick(View view) {
        switch(action) {
            case 0:
              int planIndex = SubscriptionPlansActivity.defaultIndex;
                this.activity.showYearlyPlan();
                break;
            case 1:
                 planIndex = SubscriptionPlansActivity.defaultIndex;
                // Switching to monthly hides the yearly badge and swaps the backgrounds and text
                // colours of the two tabs, so the monthly tab is the one drawn as selected.
                this.activity.getBinding().yearlyBadge.setVisibility(View.GONE);
                this.activity.getBinding().monthlyTab.setBackgroundResource(R.drawable.selected_plan_bg);
                this.activity.getBinding().yearlyTab.setBackgroundResource(R.drawable.plans_unselect);
                this.activity.getBinding().monthlyTab.setTextColor(ContextCompat.getColor(this.activity, R.color.w));
                this.activity.getBinding().yearlyTab.setTextColor(ContextCompat.getColor(this.activity, R.color.home_nav_bar));
                // Index 0 is the plan selected together with the monthly view.
                this.activity.selectPlanIndex(0);
                TextView priceText = this.activity.getBinding().selectedPriceText;
                // The selected price takes the monthly price text, or is set to null when that
                // view is missing. If the selected-price view itself is absent, this step is
                // skipped.
                if (priceText != null) {
                    TextView monthlyPriceText = this.activity.getBinding().monthlyPriceText;
                    priceText.setText(monthlyPriceText != null ? monthlyPriceText.getText() : null);
                }

                this.activity.getBinding().periodText.setText((CharSequence)"/month");
                // The trial, note and strike-through price texts are blanked for the monthly view,
                // and the offer line then takes the monthly summary text.
                this.activity.getBinding().trialText.setText("");
                this.activity.getBinding().noteText.setText("");
                TextView secondaryPriceText = this.activity.getBinding().strikePriceText;
                if (secondaryPriceText != null) {
                    secondaryPriceText.setText((CharSequence)"");
                }

                this.activity.getBinding().offerText.setText(this.activity.getBinding().monthlySummaryText.getText());
                break;
            case 2:
                planIndex = SubscriptionPlansActivity.defaultIndex;
                this.activity.onBackPressed();
                break;
            case 3:
                planIndex = SubscriptionPlansActivity.defaultIndex;
                // If no app can view the link, startActivity raises ActivityNotFoundException. It
                // is caught and only printed, so the click has no visible effect.
                try {
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policy.example/home")));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                planIndex = SubscriptionPlansActivity.defaultIndex;
                try {
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://payments.google.com/payments/apis-secure/u/0/get_legal_document?ldo=0&ldt=privacynotice&ldl=en_GB")));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            default:
                planIndex = SubscriptionPlansActivity.defaultIndex;
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions")));
                break;
        }

    }
}
