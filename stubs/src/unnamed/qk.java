// Obfuscated name for kotlin.coroutines.jvm.internal.ContinuationImpl, whose project copy is ChildAwareNode (m = invokeSuspend).
package unnamed;

public abstract class qk extends ChildAwareNode {
    public qk(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    public abstract Object m(Object result);

    @Override
    public final Object invokeSuspend(Object result) {
        return m(result);
    }
}
