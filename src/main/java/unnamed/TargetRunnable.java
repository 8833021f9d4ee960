/*
 * Runnable wrapper that calls execute on its pending work when run; kinds 0, 1 and any other value
 * all lead to that same call.
 */
package unnamed;

public final class TargetRunnable implements Runnable {
    public final byte kind;
    public final PendingWork target;

    public TargetRunnable(PendingWork target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            default:
                this.target.execute();
                break;
            case 1:
                this.target.execute();
                break;
        }
    }
}
