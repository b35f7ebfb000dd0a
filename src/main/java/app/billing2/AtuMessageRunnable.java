/*
 * Shows a toast and writes a log entry on an auto top-up activity, with the wording picked by an
 * integer code fixed at construction. Codes 0 to 4 map to product-loading, setup, billing, top-up
 * failure and top-up success messages. Any other code falls to the cancellation branch, including
 * the 5 that AtuToggleCoroutine sends after a product is switched off.
 */
package app.billing2;

import android.util.Log;

import com.example.smartswitchaws.view.activities.billings.ATUSubscriptionActivity;

public final class AtuMessageRunnable implements Runnable {
    public final int code;
    public final ATUSubscriptionActivity activity;
    public final String message;

    public AtuMessageRunnable(ATUSubscriptionActivity activity, String message, int code) {
        this.code = code;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        ATUSubscriptionActivity activity = this.activity;
        String msg = this.message;
        switch(code) {
            // Codes 0 and 1 also clear the loading state, while the billing and top-up branches
            // leave it unchanged.
            case 0:
              int defaultCode = ATUSubscriptionActivity.defaultCode;
                this.activity.setLoading(false);
                String tag = this.activity.logTag;
                Log.e(tag, "queryATUProducts error: " + msg);
                this.activity.showToast("Error loading products: " + msg);


                break;
            case 1:
                defaultCode = ATUSubscriptionActivity.defaultCode;
                this.activity.setLoading(false);
                this.activity.showToast("ATU setup failed: " + msg);
                 tag = this.activity.logTag;
                Log.e(tag, "ATU signup failed: " + msg);


                break;
            case 2:
                defaultCode = ATUSubscriptionActivity.defaultCode;
                this.activity.showToast("Billing error: " + msg);
                 tag = this.activity.logTag;
                Log.e(tag, "Billing error: " + msg);
                break;
            case 3:
                defaultCode = ATUSubscriptionActivity.defaultCode;
                this.activity.showToast("Auto top-up failed: " + msg);
                 tag = this.activity.logTag;
                Log.e(tag, "ATU top-up failed: " + msg);
                break;
            // Success also opens the balance dialog. This branch and the default branch log at
            // debug level, while the failure codes log at error level.
            case 4:
               defaultCode = ATUSubscriptionActivity.defaultCode;
                this.activity.showToast("Coins added to your account!");
                this.activity.showBalanceDialog();
                  tag = this.activity.logTag;
                Log.d(tag, "ATU top-up success: " + msg);
                break;
            // Here the message is the product id, so the toast reads 'Auto Top-Up cancelled for'
            // followed by that id.
            default:
             defaultCode = ATUSubscriptionActivity.defaultCode;
                this.activity.showToast("Auto Top-Up cancelled for " + msg);
                 tag = this.activity.logTag;
                Log.d(tag, "ATU cancelled: " + msg);

        }

    }
}
