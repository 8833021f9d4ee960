// Stand-in name for media3 extractor.ChunkIndex (final in media3; times = timesUs, durations = durationsUs): holds one over the same arrays.
package unnamed;

import androidx.media3.extractor.ChunkIndex;

public final class SegmentIndex {
    public final int[] sizes;
    public final long[] offsets;
    public final long[] durations;
    public final long[] times;
    public final ChunkIndex index;

    public SegmentIndex(int[] sizes, long[] offsets, long[] durations, long[] times) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.durations = durations;
        this.times = times;
        this.index = new ChunkIndex(sizes, offsets, durations, times);
    }
}
