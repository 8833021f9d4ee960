package unnamed;

public final class SearchJob extends CoroutineBase {
    public SearchJob(ClockContext context, boolean z) {
        super(context, z);
    }

    @Override
    public final boolean onError(Throwable th) {
        CoroutineErrors.handle(this.context, th);
        return true;
    }
}
