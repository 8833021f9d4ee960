// Stand-in name for media3 extractor.SeekMap.SeekPoints (final in media3): holds one built from the two points.
package unnamed;

import androidx.media3.extractor.SeekMap;

public final class fy0 {
    public final SeekMap.SeekPoints points;

    public fy0(iy0 first, iy0 second) {
        points = new SeekMap.SeekPoints(first.point, second.point);
    }
}
