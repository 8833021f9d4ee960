// Stand-in for a merged group of delayed lambdas: kind 25 = RefreshController2's watchdog (releases when the update did not run in time), kind 13 = TrackSelectionManager unblocking a variant id.
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TimeoutRunnable implements Runnable {
    public final Object owner;
    public final Object value;
    public final byte kind;

    public TimeoutRunnable(Object owner, Object value, byte kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 13) {
            ((TrackSelectionManager) owner).blockedIds.remove(value);
        } else if (((AtomicBoolean) value).getAndSet(false)) {
            ((RefreshController2) owner).settings.update(false, false);
        }
    }
}
