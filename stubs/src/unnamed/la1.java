// Stand-in name for media3 VideoFrameReleaseHelper.VSyncSamplerV33 (package-private): samples the vsync time from Choreographer vsync callbacks (API 33) every 500 ms.
package unnamed;

import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

public final class la1 extends ja1 implements Choreographer.VsyncCallback {
    public final Handler handler = new Handler(Looper.myLooper());

    public la1(Choreographer choreographer, DisplayManager displayManager) {
        super(choreographer, displayManager);
    }

    @Override
    public void a() {
        super.a();
        choreographer.postVsyncCallback(this);
    }

    @Override
    public void onVsync(Choreographer.FrameData data) {
        c = data.getFrameTimeNanos();
        handler.postDelayed(() -> choreographer.postVsyncCallback(this), 500);
    }
}
