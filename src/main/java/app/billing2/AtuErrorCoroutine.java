/*
 * Turns an exception from the auto top-up flow into a user message on the activity held in
 * AtuAppState. As in the other coroutine blocks here, invoke makes a copy bound to the completion
 * through create and then runs its body at once, without suspending.
 */
package app.billing2;

import com.example.smartswitchaws.view.activities.billings.ATUSubscriptionActivity;

import continuation.ContinuationHandle;
import coroutines.SuspendBlock;
import functions.TwoArgFunction;
import intrinsics.SuspendMarker;
import results.ResultChecks;
import scope.TaskScope;
import unit.UnitValue;

public final  class AtuErrorCoroutine extends SuspendBlock implements TwoArgFunction {
    public final  Exception error;

    public AtuErrorCoroutine(Exception error, ContinuationHandle completion) {
        super(2, completion);
        this.error = error;
    }

    @Override
    public final ContinuationHandle create(Object value, ContinuationHandle completion) {
        return (ContinuationHandle)(new AtuErrorCoroutine(this.error, completion));
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((AtuErrorCoroutine)this.create((TaskScope) scope, (ContinuationHandle)completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        ResultChecks.checkResult(result);
        ATUSubscriptionActivity activity = AtuAppState.activity;
        // With no activity registered, nothing is shown and the body returns null instead of the
        // unit value.
        if (activity != null) {
            String errorMessage = this.error.getMessage();
            // An exception without a message falls back to a fixed network-error text.
            String message = errorMessage == null ? "Network error" : errorMessage;
            // Code 3 selects the top-up failure toast and error log in AtuMessageRunnable.
            activity.runOnUiThread(new AtuMessageRunnable(activity, message, 3));
            return UnitValue.INSTANCE;
        }

        return null;
    }
}
