/*
 * Holds the views of activity_subscription_plans, a screen with monthly and yearly tabs and cards.
 * It also holds a selected-price summary (price, period, struck-out price, offer, trial and note
 * texts), restore and continue buttons, a close icon and a progress bar. inflate builds the layout
 * with no parent and passes its FrameLayout root to the private constructor. The constructor looks
 * up each view once by its plans-prefixed id, and after that the fields only read back those
 * views.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.example.smartswitchaws.R;

public final class PlansBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView closeButton;
    public final ProgressBar progressBar;
    public final Button continueButton;
    /**
     * The tabs are TextViews, not buttons, and the cards are LinearLayouts.
     */
    public final TextView monthlyTab;
    public final TextView yearlyTab;
    public final LinearLayout monthlyCard;
    public final LinearLayout yearlyCard;
    public final TextView restoreButton;
    public final TextView yearlyBadge;
    public final TextView selectedPriceText;
    public final TextView periodText;
    public final TextView strikePriceText;
    public final TextView offerText;
    public final TextView trialText;
    public final TextView noteText;
    public final TextView monthlyPriceText;
    public final TextView monthlySummaryText;
    public final TextView yearlyPriceText;
    public final TextView yearlyNoteText;

    /**
     * Private, so inflate is the only way to build one, and the root is always the one it
     * inflated.
     */
    private PlansBinding(FrameLayout root) {
        rootView = root;
        closeButton = root.findViewById(R.id.plansCloseButton);
        progressBar = root.findViewById(R.id.plansProgressBar);
        continueButton = root.findViewById(R.id.plansContinueButton);
        monthlyTab = root.findViewById(R.id.plansMonthlyTab);
        yearlyTab = root.findViewById(R.id.plansYearlyTab);
        monthlyCard = root.findViewById(R.id.plansMonthlyCard);
        yearlyCard = root.findViewById(R.id.plansYearlyCard);
        restoreButton = root.findViewById(R.id.plansRestoreButton);
        yearlyBadge = root.findViewById(R.id.plansYearlyBadge);
        selectedPriceText = root.findViewById(R.id.plansSelectedPriceText);
        periodText = root.findViewById(R.id.plansPeriodText);
        strikePriceText = root.findViewById(R.id.plansStrikePriceText);
        offerText = root.findViewById(R.id.plansOfferText);
        trialText = root.findViewById(R.id.plansTrialText);
        noteText = root.findViewById(R.id.plansNoteText);
        monthlyPriceText = root.findViewById(R.id.plansMonthlyPriceText);
        monthlySummaryText = root.findViewById(R.id.plansMonthlySummaryText);
        yearlyPriceText = root.findViewById(R.id.plansYearlyPriceText);
        yearlyNoteText = root.findViewById(R.id.plansYearlyNoteText);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static PlansBinding inflate(LayoutInflater inflater) {
        // With attachToRoot false and a null parent the inflater returns the layout root itself;
        // the cast throws ClassCastException unless that root is a FrameLayout.
        return new PlansBinding((FrameLayout) inflater.inflate(R.layout.activity_subscription_plans, null, false));
    }
}
