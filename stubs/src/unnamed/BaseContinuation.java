// Stand-in name for kotlin.coroutines.jvm.internal.BaseContinuationImpl, the base of the ContinuationImpl copy ChildAwareNode.
package unnamed;

public abstract class BaseContinuation extends kotlin.coroutines.jvm.internal.BaseContinuationImpl {
    public BaseContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }
}
