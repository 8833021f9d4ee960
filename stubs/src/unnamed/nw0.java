// Obfuscated name for kotlin.coroutines.jvm.internal.RestrictedContinuationImpl (m = invokeSuspend).
package unnamed;

public abstract class nw0 extends kotlin.coroutines.jvm.internal.RestrictedContinuationImpl {
    @SuppressWarnings("unchecked")
    public nw0(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    public abstract Object m(Object result);

    @Override
    protected final Object invokeSuspend(Object result) {
        return m(result);
    }
}
