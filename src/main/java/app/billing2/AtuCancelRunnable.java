/*
 * Ends the loading state on an auto top-up activity and shows a toast saying whether the
 * cancellation went through.
 */
package app.billing2;

import com.example.smartswitchaws.view.activities.billings.ATUSubscriptionActivity;

public final class AtuCancelRunnable implements Runnable {
    public final ATUSubscriptionActivity activity;
    public final boolean cancelled;

    public AtuCancelRunnable(ATUSubscriptionActivity activity, boolean cancelled) {
        this.activity = activity;
        this.cancelled = cancelled;
    }

    @Override
    public final void run() {
        int defaultCode = ATUSubscriptionActivity.defaultCode;
        this.activity.setLoading(false);
        // The cancelled flag chosen at construction picks between the success wording and the
        // failure wording.
        this.activity.showToast(this.cancelled ? "ATU cancelled" : "Cancel failed — try in Play Store");
    }
}
