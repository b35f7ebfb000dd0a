/*
 * Groups the views of a subscription sale screen: monthly, six-month and yearly options, each with
 * a title, price and old price, plus a feature list, subscribe button, legal texts and close icon.
 * It neither inflates nor looks up views. Whoever builds it must find every view and pass it to
 * the constructor, and getRoot() returns the ConstraintLayout given there.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CommonSaleBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView offerButton;
    public final ImageView closeButton;
    /**
     * subscribeButton is a ConstraintLayout, not a Button; its label is the separate subscribeText
     * view.
     */
    public final ConstraintLayout subscribeButton;
    public final TextView subscribeText;
    public final ConstraintLayout monthlyIndicator;
    public final ConstraintLayout sixMonthIndicator;
    public final LinearLayout featureList;
    public final ConstraintLayout yearlyOption;
    public final TextView privacyText;
    public final TextView termsText;
    public final TextView monthlyOldPrice;
    public final TextView monthlyPrice;
    public final TextView monthlyTitle;
    public final TextView sixMonthOldPrice;
    public final TextView sixMonthPrice;
    public final TextView sixMonthTitle;
    public final TextView yearlyOldPrice;
    public final TextView yearlyPrice;
    public final TextView yearlyTitle;
    public final TextView termsOfUseText;
    public final View divider;

    /**
     * Stores each argument in the field of the same name. Many neighbouring parameters are all
     * TextView, so a caller that swaps two of them, say monthlyPrice and monthlyOldPrice, still
     * compiles and shows each text in the other's view; keep call sites in this parameter order.
     */
    public CommonSaleBinding(ConstraintLayout rootView, TextView offerButton, ImageView closeButton,
            ConstraintLayout subscribeButton, TextView subscribeText, ConstraintLayout monthlyIndicator,
            ConstraintLayout sixMonthIndicator, LinearLayout featureList, ConstraintLayout yearlyOption,
            TextView privacyText, TextView termsText, TextView monthlyOldPrice, TextView monthlyPrice,
            TextView monthlyTitle, TextView sixMonthOldPrice, TextView sixMonthPrice, TextView sixMonthTitle,
            TextView yearlyOldPrice, TextView yearlyPrice, TextView yearlyTitle, TextView termsOfUseText,
            View divider) {
        this.rootView = rootView;
        this.offerButton = offerButton;
        this.closeButton = closeButton;
        this.subscribeButton = subscribeButton;
        this.subscribeText = subscribeText;
        this.monthlyIndicator = monthlyIndicator;
        this.sixMonthIndicator = sixMonthIndicator;
        this.featureList = featureList;
        this.yearlyOption = yearlyOption;
        this.privacyText = privacyText;
        this.termsText = termsText;
        this.monthlyOldPrice = monthlyOldPrice;
        this.monthlyPrice = monthlyPrice;
        this.monthlyTitle = monthlyTitle;
        this.sixMonthOldPrice = sixMonthOldPrice;
        this.sixMonthPrice = sixMonthPrice;
        this.sixMonthTitle = sixMonthTitle;
        this.yearlyOldPrice = yearlyOldPrice;
        this.yearlyPrice = yearlyPrice;
        this.yearlyTitle = yearlyTitle;
        this.termsOfUseText = termsOfUseText;
        this.divider = divider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
