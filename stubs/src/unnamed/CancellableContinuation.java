// Stand-in for kotlinx.coroutines.CancellableContinuationImpl as the ChildAwareNode copy uses it (detachChild is internal there).
package unnamed;

public interface CancellableContinuation {
    void detachChild();
}
