// Stand-in for the guarded WakeLockManager update lambda in the RefreshController2 copy: applies the flags unless the watchdog (TimeoutRunnable 25) ran first.
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RefreshRunnable implements Runnable {
    public final RefreshController2 controller;
    public final AtomicBoolean pending;
    public final boolean enabled;
    public final boolean stayAwake;

    public RefreshRunnable(RefreshController2 controller, AtomicBoolean pending, boolean enabled, boolean stayAwake) {
        this.controller = controller;
        this.pending = pending;
        this.enabled = enabled;
        this.stayAwake = stayAwake;
    }

    @Override
    public void run() {
        if (pending.getAndSet(false)) {
            controller.settings.update(enabled, stayAwake);
        }
    }
}
