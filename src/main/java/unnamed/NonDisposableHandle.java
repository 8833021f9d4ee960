/*
 * Shared handle that does nothing: release has no effect and childCancelled always returns false,
 * so it never takes on a child's cancellation.
 */
package unnamed;

public final class NonDisposableHandle implements Releasable, ChildLink {
    public static final NonDisposableHandle INSTANCE;

    static {
        INSTANCE = new NonDisposableHandle();
    }

    @Override
    public final void release() {
    }

    @Override
    public final boolean childCancelled(Throwable cause) {
        return false;
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
