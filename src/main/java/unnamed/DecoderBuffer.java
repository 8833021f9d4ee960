package unnamed;

import java.nio.ByteBuffer;

/**
 * The mode picks how data buffers are allocated: 1 heap, 2 direct, anything else cannot grow.
 */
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
     * Buffers are emptied but kept, so their capacity is reused for the next sample.
     */
    public void clear() {
        flags = 0;
        ByteBuffer byteBuffer = this.data;
        if (byteBuffer != null) {
            byteBuffer.clear();
        }
        ByteBuffer byteBuffer2 = this.supplementalData;
        if (byteBuffer2 != null) {
            byteBuffer2.clear();
        }
        this.endOfStream = false;
    }

    public final ByteBuffer createBuffer(int i) {
        ByteBuffer allocateDirect;
        byte b = this.bufferMode;
        if (b == 1) {
            allocateDirect = ByteBuffer.allocate(i);
        } else {
            // Any mode other than 1 or 2 refuses to allocate; the message reports the current
            // capacity against the request.
            if (b != 2) {
                ByteBuffer byteBuffer = this.data;
                int capacity = byteBuffer == null ? 0 : byteBuffer.capacity();
                throw new BufferTooSmallException("Buffer too small (" + capacity + " < " + i + ")");
            }
            allocateDirect = ByteBuffer.allocateDirect(i);
        }
        return allocateDirect;
    }

    /**
     * Grows data so that i more bytes fit after the current position, keeping what is already
     * written.
     */
    public final void ensureSpaceForWrite(int i) {
        ByteBuffer byteBuffer = this.data;
        if (byteBuffer == null) {
            this.data = createBuffer(i);
            return;
        }
        int capacity = byteBuffer.capacity();
        int position = byteBuffer.position();
        // Example: capacity 100, position 80, i 40 gives 120, so a 120-byte buffer is made.
        int minOffset = position + i;
        if (capacity >= minOffset) {
            this.data = byteBuffer;
            return;
        }
        ByteBuffer createBuffer = createBuffer(minOffset);
        // The replacement keeps the old byte order and receives the first position bytes, ending
        // at the same position.
        createBuffer.order(byteBuffer.order());
        if (position > 0) {
            byteBuffer.flip();
            createBuffer.put(byteBuffer);
        }
        this.data = createBuffer;
    }

    public final void flipBuffers() {
        ByteBuffer byteBuffer = this.data;
        if (byteBuffer != null) {
            byteBuffer.flip();
        }
        ByteBuffer byteBuffer2 = this.supplementalData;
        if (byteBuffer2 != null) {
            byteBuffer2.flip();
        }
    }
}
