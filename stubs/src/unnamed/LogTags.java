// Stand-in name for R8-merged media3 common.util.Util statics: scaleDuration = getPlayoutDurationForMediaDuration, mainLooper = getCurrentOrMainLooper, clamp = constrainValue, scale = scaleLargeValue; TAG reads a Util field (the copies read it only to initialise Util).
package unnamed;

import android.os.Looper;

import androidx.media3.common.util.Util;

import java.math.RoundingMode;

public final class LogTags {
    public static final String TAG = Util.DEVICE_DEBUG_INFO;

    public static long scaleDuration(long mediaDuration, float playbackSpeed) {
        return Util.getPlayoutDurationForMediaDuration(mediaDuration, playbackSpeed);
    }

    public static Looper mainLooper() {
        return Util.getCurrentOrMainLooper();
    }

    public static long clamp(long value, long min, long max) {
        return Util.constrainValue(value, min, max);
    }

    public static long scale(long value, long multiplier, long divisor, RoundingMode roundingMode) {
        return Util.scaleLargeValue(value, multiplier, divisor, roundingMode);
    }
}
