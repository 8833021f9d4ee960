package unnamed;

import androidx.media3.common.util.Assertions;

import java.nio.ByteBuffer;

public final class FrameBatch extends mm {

    /**
     * Maximum number of buffers in a batch.
     */
    public byte maxCount;

    /**
     * Number of buffers appended to the current batch.
     */
    public int count;

    /**
     * Time of the last buffer appended to the current batch.
     */
    public long lastTimeUs;

    public FrameBatch(int bufferReplacementMode) {
        super(bufferReplacementMode);
    }

    /**
     * Returns whether the batch contains at least one buffer.
     */
    public final boolean hasFrames() {
        return count > 0;
    }

    /**
     * Clears the buffer and the batch.
     */
    @Override
    public final void h() {
        super.h();
        count = 0;
    }

    /**
     * Returns whether the batch was modified.
     */
    public final boolean append(mm buffer) {
        // The checkArgument calls require that the appended buffer has none of flags 1073741824, 268435456
        // and 4.
        Assertions.checkArgument(!buffer.g(1073741824));
        Assertions.checkArgument(!buffer.g(268435456));
        Assertions.checkArgument(!buffer.g(4));

        if (hasFrames()) {
            final boolean bytesOverLimit;

            // A non-empty batch refuses more buffers once it holds maxCount of them or the merged
            // data would pass 3,072,000 bytes. The first buffer is always taken.
            if (count >= maxCount) {
                return false;
            }

            final ByteBuffer thisData = buffer.i;
            bytesOverLimit =
                    thisData != null
                            && this.i != null
                            && (this.i.position() + thisData.remaining() > 3_072_000);

            if (bytesOverLimit) {
                return false;
            }
        }

        // The first buffer sets the batch time k. Flag 1 on that buffer sets f to 1.
        if (count++ == 0) {
            k = buffer.k;
            if (buffer.g(1)) {
                f = 1;
            }
        }

        final ByteBuffer thisData = buffer.i;
        if (thisData != null) {
            j(thisData.remaining());
            i.put(thisData);
        }

        // Tracks the newest appended time, while k keeps the first one.
        lastTimeUs = buffer.k;
        return true;
    }
}
