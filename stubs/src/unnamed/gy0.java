// Stand-in name for media3 extractor.SeekMap under R8 names (d = isSeekable, f = getSeekPoints, h = getDurationUs); the media3 methods hand on to them.
package unnamed;

import androidx.media3.extractor.SeekMap;

public interface gy0 extends SeekMap {
    boolean d();

    fy0 f(long timeUs);

    long h();

    @Override
    default boolean isSeekable() {
        return d();
    }

    @Override
    default long getDurationUs() {
        return h();
    }

    @Override
    default SeekMap.SeekPoints getSeekPoints(long timeUs) {
        return f(timeUs).points;
    }
}
