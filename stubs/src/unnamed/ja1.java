// Stand-in name for media3 VideoFrameReleaseHelper.VSyncSampler (package-private in media3): c = sampledVsyncTimeNs, d = vsyncDurationNs, a() = register (display listener; the duration comes from the default display's refresh rate).
package unnamed;

import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.Display;

public abstract class ja1 implements DisplayManager.DisplayListener {
    public final Choreographer choreographer;
    public final DisplayManager displayManager;
    public volatile long c = -9223372036854775807L;
    public volatile long d = -9223372036854775807L;

    public ja1(Choreographer choreographer, DisplayManager displayManager) {
        this.choreographer = choreographer;
        this.displayManager = displayManager;
    }

    public void a() {
        displayManager.registerDisplayListener(this, new Handler(Looper.myLooper()));
        onDisplayChanged(Display.DEFAULT_DISPLAY);
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
        Display display = displayManager.getDisplay(displayId);
        if (displayId == Display.DEFAULT_DISPLAY && display != null) {
            d = (long) (1_000_000_000L / display.getRefreshRate());
        }
    }
}
