package unnamed;

public final class SuspendContinuation extends ChildAwareNode {
    public final LicenseManager host;
    public int label;
    public Object result;

    public SuspendContinuation(LicenseManager playbackHost, ChildAwareNode continuation) {
        super(continuation);
        this.host = playbackHost;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks this as a resumption, so activate continues
        // with the stored result.
        this.label |= Integer.MIN_VALUE;
        return this.host.activate(null, this);
    }
}
