/*
 * A base for suspend lambdas written by hand: subclasses supply create and invokeSuspend, and
 * resumeWith runs the body, then passes its result to the completion unless the body suspended.
 */
package coroutines;

import continuation.ContinuationHandle;
import intrinsics.SuspendMarker;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/** A suspend block of the given arity: create() binds a completion, invokeSuspend() runs the body. */
public abstract class SuspendBlock implements ContinuationHandle {
    public final int arity;
    public final ContinuationHandle completion;

    public SuspendBlock(int arity, ContinuationHandle completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public abstract ContinuationHandle create(Object value, ContinuationHandle completion);

    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        // The block runs in its completion's context; a null completion gives the empty context.
        return completion != null ? completion.getContext() : EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        Object value = invokeSuspend(result);
        // A suspended result is not forwarded, because this object is resumed again later; only a
        // final value reaches the completion.
        if (value != SuspendMarker.COROUTINE_SUSPENDED && completion != null) completion.resumeWith(value);
    }
}
