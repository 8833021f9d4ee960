// Stand-in for the WakeLockManager update lambda in the RefreshController2 copy: hands the two flags to its SettingsStore.
package unnamed;

public final class EnableRunnable implements Runnable {
    public final RefreshController2 controller;
    public final boolean enabled;
    public final boolean stayAwake;

    public EnableRunnable(RefreshController2 controller, boolean enabled, boolean stayAwake) {
        this.controller = controller;
        this.enabled = enabled;
        this.stayAwake = stayAwake;
    }

    @Override
    public void run() {
        controller.settings.update(enabled, stayAwake);
    }
}
