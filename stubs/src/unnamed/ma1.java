// Stand-in name for media3 video.VideoFrameReleaseHelper under R8 names (fields private in media3): a context, b vsyncSampleBuilt, c vsyncSampler, d started, e surface, f surfaceMediaFrameRate, g surfacePlaybackFrameRate, h playbackSpeed, j/k last/pending hysteresis offset, l/m/n pending and o/p/q last adjusted frame index/release time/presentation time; a() = clearSurfaceFrameRate, b() = resetAdjustment, c(force) = updateSurfacePlaybackFrameRate.
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.Surface;

public final class ma1 {
    public final Context a;
    public boolean b;
    public ja1 c;
    public boolean d;
    public Surface e;
    public float f = -1f;
    public float g;
    public float h = 1f;
    public long j;
    public long k;
    public long l = -1;
    public long m;
    public long n;
    public long o = -1;
    public long p;
    public long q;

    public ma1(Context context) {
        this.a = context;
    }

    public void a() {
        if (Build.VERSION.SDK_INT < 30 || e == null || g == 0) {
            return;
        }
        g = 0;
        e.setFrameRate(0f, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT);
    }

    public void b() {
        o = -1;
        l = -1;
    }

    public void c(boolean forceUpdate) {
        if (Build.VERSION.SDK_INT < 30 || e == null) {
            return;
        }
        float rate = d && f != -1f ? f * h : 0f;
        if (!forceUpdate && g == rate) {
            return;
        }
        g = rate;
        e.setFrameRate(rate, rate == 0 ? Surface.FRAME_RATE_COMPATIBILITY_DEFAULT : Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE);
    }
}
