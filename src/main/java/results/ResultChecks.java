package results;

import kotlin.ResultKt;

public final class ResultChecks {
    /** Throws the failure a resumed block received. */
    public static void checkResult(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
