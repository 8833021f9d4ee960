// Stand-in name for media3 extractor.SeekPoint (final in media3): holds one.
package unnamed;

import androidx.media3.extractor.SeekPoint;

public final class iy0 {
    public final SeekPoint point;

    public iy0(long timeUs, long position) {
        point = new SeekPoint(timeUs, position);
    }
}
