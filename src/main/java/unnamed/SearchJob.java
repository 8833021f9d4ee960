/*
 * Coroutine job that passes every error to a context-level handler and reports it as handled.
 */
package unnamed;

public final class SearchJob extends CoroutineBase {
    public SearchJob(ClockContext context, boolean active) {
        super(context, active);
    }

    @Override
    public final boolean onError(Throwable error) {
        CoroutineErrors.handle(this.context, error);
        return true;
    }
}
