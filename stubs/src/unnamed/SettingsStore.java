// Stand-in for media3 WakeLockManager's inner WakeLockManagerInternal (private) in the RefreshController2 copy: holds the last requested (enabled, stayAwake) pair.
package unnamed;

import android.content.Context;

public final class SettingsStore {
    public final Context context;
    public boolean enabled;
    public boolean stayAwake;

    public SettingsStore(Context context) {
        this.context = context;
    }

    /**
     * Only records the pair, whereas media3's wake-lock manager acquires or releases a
     * PowerManager wake lock at this point.
     */
    public void update(boolean enabled, boolean stayAwake) {
        this.enabled = enabled;
        this.stayAwake = stayAwake;
    }
}
