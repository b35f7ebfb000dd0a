package continuation;

import kotlin.coroutines.Continuation;

/** A suspend block's continuation. */
public interface ContinuationHandle extends Continuation<Object> {
}
