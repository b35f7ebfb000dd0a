/*
 * Switches off auto top-up for one product when the enabled flag is set, then hands that flag to
 * the callback. The product's enabled, token and threshold entries in PrefsStore use keys made of
 * a fixed prefix plus the product id. The active-product entry is cleared only when it names this
 * product. create and invoke give each launch its own copy bound to the completion.
 */
package app.billing2;

import android.content.Context;

import com.example.smartswitchaws.view.activities.billings.ATUSubscriptionActivity;

import continuation.ContinuationHandle;
import coroutines.SuspendBlock;
import functions.TwoArgFunction;
import intrinsics.SuspendMarker;
import prefs.PrefsStore;
import results.ResultChecks;
import scope.TaskScope;
import unit.UnitValue;

public final class AtuToggleCoroutine extends SuspendBlock implements TwoArgFunction {
    public final SubscriptionCallback callback;
    public final Context context;
    public final String productId;
    public final boolean enabled;

    public AtuToggleCoroutine(boolean enabled, Context context, String productId, SubscriptionCallback callback, ContinuationHandle continuation) {
        super(2, continuation);
        this.enabled = enabled;
        this.context = context;
        this.productId = productId;
        this.callback = callback;
    }

    @Override
    public final ContinuationHandle create(Object value, ContinuationHandle completion) {
        return new AtuToggleCoroutine(this.enabled, this.context, this.productId, this.callback, completion);
    }

    public Object invoke(Object scope, Object completion) {
        return ((AtuToggleCoroutine)create((TaskScope)scope, (ContinuationHandle) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        ResultChecks.checkResult(result);
        // Clears the stored auto top-up state for the product, then reports the flag.
        if (this.enabled) {
            String productId = this.productId;
            // For product id 'gold' the keys become atu_enabled_gold, atu_token_gold and
            // atu_threshold_gold.
            String enabledKey = "atu_enabled_".concat(productId);
            Context context = this.context;
            // The enabled entry is written as false rather than removed, while the token and
            // threshold entries are removed.
            PrefsStore.putBoolean(context, enabledKey, false);
            PrefsStore.remove(context, "atu_token_".concat(productId));
            PrefsStore.remove(context, "atu_threshold_".concat(productId));
            if (PrefsStore.getString(context, "atu_active_product").equals(this.productId)) {
                PrefsStore.remove(context, "atu_active_product");
            }

            ATUSubscriptionActivity activity1 = AtuAppState.activity;
            if (activity1 != null) {
                // Code 5 falls to the cancellation branch of AtuMessageRunnable, which names the
                // product in its toast.
                activity1.runOnUiThread(new AtuMessageRunnable(activity1, productId, 5));
            }
        }


        // When enabled is false, nothing is cleared and the callback still runs, receiving false.
        this.callback.invoke(this.enabled);
        return UnitValue.INSTANCE;
    }
}
