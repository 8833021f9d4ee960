// Stand-in for kotlinx.coroutines.internal.DispatchedContinuation (internal): its reusable-continuation slot, and STATE_OFFSET, that slot's Unsafe field offset.
package unnamed;

public abstract class DispatchedContinuation {
    public static final long STATE_OFFSET;
    private volatile Object _reusableCancellableContinuation;

    static {
        try {
            STATE_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(
                    DispatchedContinuation.class.getDeclaredField("_reusableCancellableContinuation"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
