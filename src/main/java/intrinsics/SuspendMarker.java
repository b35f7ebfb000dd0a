package intrinsics;

/** Returned by a suspend block that has suspended. */
public enum SuspendMarker {
    COROUTINE_SUSPENDED
}
