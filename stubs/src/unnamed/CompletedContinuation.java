// Stand-in for kotlin.coroutines.jvm.internal.CompletedContinuation (internal): marks a continuation whose intercepted one was released.
package unnamed;

public final class CompletedContinuation implements kotlin.coroutines.Continuation<Object> {
    public static final CompletedContinuation INSTANCE = new CompletedContinuation();

    @Override
    public kotlin.coroutines.CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public void resumeWith(Object result) {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public String toString() {
        return "This continuation is already complete";
    }
}
