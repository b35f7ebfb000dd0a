/*
 * Drives one step of the continue-button animation on the subscription plans screen, chosen by the
 * step number. Step 0 animates the button's scale back to 1 over 200 ms after a 600 ms delay. When
 * that animation finishes, it runs a new task with step 1. Any step other than 0 calls the
 * activity's animatePulse.
 */
package app.billing2;

import android.view.ViewPropertyAnimator;

import com.example.smartswitchaws.view.activities.billings.SubscriptionPlansActivity;

public final class PlanAnimationTask implements Runnable {
    public final int step;
    public final SubscriptionPlansActivity activity;
    public PlanAnimationTask(SubscriptionPlansActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SubscriptionPlansActivity activity = this.activity;
        switch (step) {
            case 0:
                int code = SubscriptionPlansActivity.defaultIndex;
                ViewPropertyAnimator viewPropertyAnimator1 =
                        activity.getBinding().continueButton.animate();
                // Each builder call is null-checked in turn, so a null anywhere in the chain skips
                // both the animation and its end action.
                if (viewPropertyAnimator1 != null) {
                    ViewPropertyAnimator viewPropertyAnimator2 = viewPropertyAnimator1.scaleX(1.0F);
                    if (viewPropertyAnimator2 != null) {
                        viewPropertyAnimator2 = viewPropertyAnimator2.scaleY(1.0F);
                        if (viewPropertyAnimator2 != null) {
                            viewPropertyAnimator2 = viewPropertyAnimator2.setDuration(200L);
                            if (viewPropertyAnimator2 != null) {
                                viewPropertyAnimator2 = viewPropertyAnimator2.setStartDelay(600L);
                                if (viewPropertyAnimator2 != null) {
                                    viewPropertyAnimator2 =
                                            viewPropertyAnimator2.withEndAction(new PlanAnimationTask(activity, 1));
                                    if (viewPropertyAnimator2 != null) {
                                        viewPropertyAnimator2.start();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                SubscriptionPlansActivity subscriptionplansactivity = activity;
                int index = SubscriptionPlansActivity.defaultIndex;
                subscriptionplansactivity.animatePulse();
        }
    }
}
