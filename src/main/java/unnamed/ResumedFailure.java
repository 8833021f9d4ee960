/*
 * Subclass of qi built from a throwable and a low-priority flag. It adds a volatile int field
 * whose memory offset is found once, when the class loads, through p5.a.objectFieldOffset.
 */
package unnamed;

public final class ResumedFailure extends qi {

    @SuppressWarnings("unused")
    private volatile int _resumed$volatile;

    public static final long resumedOffset;

    static {
        try {
            resumedOffset = p5.a.objectFieldOffset(ResumedFailure.class.getDeclaredField("_resumed$volatile"));
        } catch (Throwable thrown) {
            // Any failure to find the field is rethrown as is from the static initializer, so the
            // class fails to load.
            throw sneakyThrow(thrown);
        }
    }

    public ResumedFailure(
            Throwable throwable,
            boolean isLowPriority
    ) {
        super(throwable, isLowPriority);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
