// Stand-in name for media3 BinarySearchSeeker.SeekOperationParams.calculateNextSearchBytePosition (protected in media3), same arithmetic.
package unnamed;

import androidx.media3.common.util.Util;

public final class ia {
    public static long a(long targetTimePosition, long floorTimePosition, long ceilingTimePosition,
            long floorBytePosition, long ceilingBytePosition, long approxBytesPerFrame) {
        if (floorBytePosition + 1 >= ceilingBytePosition || floorTimePosition + 1 >= ceilingTimePosition) {
            return floorBytePosition;
        }
        long seekTimeDuration = targetTimePosition - floorTimePosition;
        float bytesPerTimeUnit = (float) (ceilingBytePosition - floorBytePosition) / (ceilingTimePosition - floorTimePosition);
        long bytesToSkip = (long) (seekTimeDuration * bytesPerTimeUnit);
        long confidenceInterval = bytesToSkip / 20;
        long estimatedPosition = floorBytePosition + bytesToSkip - approxBytesPerFrame - confidenceInterval;
        return Util.constrainValue(estimatedPosition, floorBytePosition, ceilingBytePosition - 1);
    }
}
