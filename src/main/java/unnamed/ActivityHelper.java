/*
 * Static bridge that binds the settings lock button by delegating to AppContainer.showLock.
 */
package unnamed;

import android.widget.Button;

/** ContentLoadContinuation kind 7: binds the settings lock button (AppContainer.showLock). */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void bindButton(HostActivity activity, Button button) {
        AppContainer.showLock(activity, button);
    }
}
