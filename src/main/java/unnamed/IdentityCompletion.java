package unnamed;

import kotlin.ResultKt;

/**
 * Completion that returns its result unchanged.
 */
public final class IdentityCompletion extends nw0 {


    /**
     * Passes the result through unchanged after the ResultKt.throwOnFailure call on it.
     */
    public IdentityCompletion(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object m(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
