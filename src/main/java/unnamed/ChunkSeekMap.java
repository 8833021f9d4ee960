/*
 * Answers a fixed set of queries for one stream: d() is always true, h() gives the stored
 * duration, and f(time) builds a single point from index.c and ia.a over the stored length, start
 * position and bitrate bounds.
 */
package unnamed;

public final class ChunkSeekMap implements gy0 {

    public final long durationUs;

    public final ja index;

    public final long bitrateMax;

    public final long bitrateMin;

    public final long inputLength;

    public final long startPosition;

    public ChunkSeekMap(ja index, long durationUs, long inputLength, long segmentDurationUs, long bitrateMin, long bitrateMax) {
        this.index = index;
        this.durationUs = durationUs;
        this.inputLength = inputLength;
        this.startPosition = segmentDurationUs;
        this.bitrateMin = bitrateMin;
        this.bitrateMax = bitrateMax;
    }

    @Override
    public final boolean d() {
        return true;
    }

    @Override
    public final fy0 f(long seekTimeUs) {
        // The requested time goes through index.c before reaching ia.a, which gets zero as its
        // second argument, while the point itself keeps the unconverted seekTimeUs.
        long timeUs = index.c(seekTimeUs);
        // one estimated point, used as both neighbours
        iy0 point = new iy0(seekTimeUs, ia.a(timeUs, 0L, this.inputLength, this.startPosition, this.bitrateMin, this.bitrateMax));
        return new fy0(point, point);
    }

    @Override
    public final long h() {
        return durationUs;
    }
}
