/*
 * Continuation for a suspend call. On resume it stores the result, marks the label and re-enters
 * SuspendCalls.run with itself as the continuation.
 */
package unnamed;
import kotlin.coroutines.Continuation;

public final class SuspendContinuation2 extends ChildAwareNode {
    public int label;
    public Object result;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks a resumed call
        this.label |= -2147483648;
        return SuspendCalls.run(null, this);
    }

    public SuspendContinuation2(Continuation continuation) {
        super(continuation);
    }
}
