// Stand-in name for kotlinx.coroutines.SupervisorJob(null): a root job whose children fail alone.
package unnamed;

public final class RootJob extends kotlinx.coroutines.JobImpl {
    public RootJob() {
        super(null);
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        return false;
    }
}
