// Stand-in name for media3 VideoFrameReleaseHelper.VSyncSamplerBase (package-private): samples the vsync time from Choreographer frame callbacks every 500 ms.
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;

public final class ka1 extends ja1 implements Choreographer.FrameCallback {
    public ka1(Choreographer choreographer, DisplayManager displayManager) {
        super(choreographer, displayManager);
    }

    @Override
    public void a() {
        super.a();
        choreographer.postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        c = frameTimeNanos;
        choreographer.postFrameCallbackDelayed(this, 500);
    }
}
