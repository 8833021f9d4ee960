// Stand-in name for kotlinx.coroutines.flow.internal.AbortFlowException: ends a collect early (first{}), owner = the collector.
package unnamed;

/**
 * Fills in a stack trace each time it is made, unlike kotlinx's AbortFlowException, which leaves
 * it empty.
 */
public final class SuspendExit extends java.util.concurrent.CancellationException {
    public final transient Object owner;

    public SuspendExit(Object owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }
}
