/*
 * Checked exception for a failure thrown by a coroutine dispatcher; its message names the
 * dispatcher and the context, and getCause returns the original throwable.
 */
package unnamed;

public final class CoroutineDispatchException extends Exception {
    public final Throwable cause;

    public CoroutineDispatchException(Throwable cause, Dispatcher dispatcher, ClockContext clockContext) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + clockContext, cause);
        this.cause = cause;
    }

    @Override // java.lang.Throwable
    public final Throwable getCause() {
        return this.cause;
    }
}
