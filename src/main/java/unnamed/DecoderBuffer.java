/*
 * Sample buffer holding main and supplemental bytes, with end-of-stream and timing fields.
 * ensureSpaceForWrite grows data through createBuffer, whose mode picks heap or direct memory.
 * clear rewinds both buffers for reuse without freeing them, and flipBuffers turns written bytes
 * into readable ones.
 */
package unnamed;

import java.nio.ByteBuffer;

public class DecoderBuffer extends BufferBase {
    public final SampleDetails formatHolder = new SampleDetails();
    public final byte bufferMode;
    public boolean endOfStream;
    public ByteBuffer supplementalData;
    public long timeUs;
    public StreamFormat format;
    public ByteBuffer data;

    static {
        NativeLoader.register("media3.decoder");
    }

    public DecoderBuffer(int mode) {
        this.bufferMode = (byte) mode;
    }

    /**
     * flags is the inherited field. ByteBuffer.clear resets position and limit but keeps the
     * contents and the capacity.
     */
    public void clear() {
        flags = 0;
        ByteBuffer byteBuffer = this.data;
        if (byteBuffer != null) {
            byteBuffer.clear();
        }
        ByteBuffer supplementalData = this.supplementalData;
        if (supplementalData != null) {
            supplementalData.clear();
        }
        this.endOfStream = false;
    }

    /**
     * Mode 1 allocates on the heap and mode 2 directly. Any other mode throws, reporting the
     * current capacity (0 with no data) against the size asked for.
     */
    public final ByteBuffer createBuffer(int size) {
        ByteBuffer buffer;
        byte mode = this.bufferMode;
        if (mode == 1) {
            buffer = ByteBuffer.allocate(size);
        } else {
            if (mode != 2) {
                ByteBuffer byteBuffer = this.data;
                int capacity = byteBuffer == null ? 0 : byteBuffer.capacity();
                throw new BufferTooSmallException("Buffer too small (" + capacity + " < " + size + ")");
            }
            buffer = ByteBuffer.allocateDirect(size);
        }
        return buffer;
    }

    /**
     * Grows data so that length more bytes fit after the current position, keeping what is already
     * written.
     */
    public final void ensureSpaceForWrite(int length) {
        ByteBuffer byteBuffer = this.data;
        if (byteBuffer == null) {
            this.data = createBuffer(length);
            return;
        }
        int capacity = byteBuffer.capacity();
        int position = byteBuffer.position();
        // Example: capacity 100, position 80, length 40 gives 120, so a 120-byte buffer is made.
        int minOffset = position + length;
        if (capacity >= minOffset) {
            this.data = byteBuffer;
            return;
        }
        ByteBuffer newData = createBuffer(minOffset);
        newData.order(byteBuffer.order());
        // Flipping limits the old buffer to the written bytes, so put copies exactly position
        // bytes and leaves newData positioned after them. The byte order is copied first so later
        // multi-byte writes keep it.
        if (position > 0) {
            byteBuffer.flip();
            newData.put(byteBuffer);
        }
        this.data = newData;
    }

    public final void flipBuffers() {
        ByteBuffer byteBuffer = this.data;
        if (byteBuffer != null) {
            byteBuffer.flip();
        }
        ByteBuffer supplementalData = this.supplementalData;
        if (supplementalData != null) {
            supplementalData.flip();
        }
    }
}
