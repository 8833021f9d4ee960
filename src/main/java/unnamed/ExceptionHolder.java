/*
 * Holds a throwable and a handled flag stored as a volatile int, 1 for handled and 0 for not. The
 * field's offset is looked up once through Unsafe so the flag can be reached directly.
 */
package unnamed;

public class ExceptionHolder {
    public static final long HANDLED_OFFSET;
    public final Throwable exception;
    private volatile int _handled$volatile;

    public ExceptionHolder(Throwable exception, boolean handled) {
        super();
        this.exception = exception;
        this._handled$volatile = handled ? 1 : 0;
    }

    @Override
    public final String toString() {
        // Renders as SimpleClassName[exception].
        StringBuilder builder = new StringBuilder();
        builder.append(this.getClass().getSimpleName());
        builder.append('[');
        builder.append(this.exception);
        builder.append(']');
        return builder.toString();
    }

    static {
        try {
            // If the field lookup fails, the error is rethrown unchanged and class initialization
            // fails.
            HANDLED_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(ExceptionHolder.class.getDeclaredField("_handled$volatile"));
        }
        catch(Throwable error) {
            throw rethrow(error);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
