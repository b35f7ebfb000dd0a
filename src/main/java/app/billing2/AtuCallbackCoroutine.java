/*
 * Runs a one-step coroutine body that reports false to a subscription callback and completes
 * without suspending. create builds a new instance bound to the given completion, and invoke
 * chains create with invokeSuspend, so each launch runs on its own copy.
 */
package app.billing2;

import continuation.ContinuationHandle;
import coroutines.SuspendBlock;
import functions.TwoArgFunction;
import intrinsics.SuspendMarker;
import results.ResultChecks;
import scope.TaskScope;
import unit.UnitValue;

public final class AtuCallbackCoroutine extends SuspendBlock implements TwoArgFunction {
    public final SubscriptionCallback callback;

    public AtuCallbackCoroutine(SubscriptionCallback callback, ContinuationHandle completion) {
        super(2, completion);
        this.callback = callback;
    }

    @Override
    public final ContinuationHandle create(Object value, ContinuationHandle completion) {
        return (ContinuationHandle)(new AtuCallbackCoroutine(this.callback, completion));
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((AtuCallbackCoroutine)this.create((TaskScope) scope, (ContinuationHandle)completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
        ResultChecks.checkResult(result);
        // The flag passed here is fixed at false.
        this.callback.invoke(false);
        return UnitValue.INSTANCE;
    }
}
