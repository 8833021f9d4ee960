/*
 * Seek map for data cut into fixed-size blocks at a constant rate. The byte range is divided into
 * whole blocks, and timeUsForBlock gives each block's start time. createSeeker maps a target time
 * to the block at or before it. It adds the next block as a second point when the target lies
 * after that block's start.
 */
package unnamed;

import java.math.RoundingMode;

public final class ConstantBitrateSeekMap implements Stream {
    public final long blockCount;
    public final int bitrate;
    public final long durationUs;
    public final BlockHeader header;
    public final long dataStart;

    public ConstantBitrateSeekMap(BlockHeader header, int bitrate, long dataStart, long dataEnd) {
        super();
        this.header = header;
        this.bitrate = bitrate;
        this.dataStart = dataStart;
        // Bytes that do not fill a whole block are dropped, so 1000 bytes in 300-byte blocks give
        // 3 blocks.
        this.blockCount = (dataEnd - dataStart) / ((long) header.blockSize);
        this.durationUs = this.timeUsForBlock(this.blockCount);
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final SeekResult createSeeker(long timeUs) {
        long lastBlock = this.blockCount - 1;
        // The block index is sampleRate × timeUs / (bitrate × 1,000,000), clamped to the valid
        // blocks. With sampleRate 44100, bitrate 1152 and a target of 1,000,000 µs, this gives
        // block 38.
        long block = LogTags.clamp(this.header.sampleRate * timeUs / (((long) this.bitrate) * 1000000), 0L, lastBlock);
        long offset = ((long) this.header.blockSize) * block;
        long start = this.dataStart;
        long blockTimeUs = this.timeUsForBlock(block);
        SeekPoint first = new SeekPoint(blockTimeUs, offset + start);
        // When the target lies after the block's start and a next block exists, that block is the
        // second seek point. Otherwise both points are the same.
        if (blockTimeUs < timeUs) {
            if (block != lastBlock) {
                ++block;
                long nextTimeUs = this.timeUsForBlock(block);
                long nextOffset = ((long) this.header.blockSize) * block;
                start = this.dataStart;
                return new SeekResult(first, new SeekPoint(nextTimeUs, nextOffset + start));
            }
        }

        return new SeekResult(first, first);
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }

    public final long timeUsForBlock(long block) {
        // The time is bitrate × block × 1,000,000 / sampleRate, rounded down. With bitrate 1152,
        // block 38 and sampleRate 44100 this is 992,653 µs.
        return LogTags.scale(((long) this.bitrate) * block, 1000000L, this.header.sampleRate, RoundingMode.DOWN);
    }
}
