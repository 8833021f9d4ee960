/*
 * Exposes a ByteBuffer as a readable source. t copies at most byteCount bytes into the sink by
 * narrowing the buffer's limit, and returns -1 once the position reaches the slice's capacity. b
 * returns n61.d, and close does nothing.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * Buffer里面获取数据，并实现Source接口
 */
public final class ByteBufferSource implements b11 {
    public final ByteBuffer buffer;
    public final int size;

    public ByteBufferSource(ByteBuffer byteBuffer) {
        // slice() starts at position zero with its own limit, so size equals the bytes that were
        // remaining in the given buffer.
        this.buffer = byteBuffer.slice();
        this.size = this.buffer.capacity();
    }

    @Override
    public final n61 b() {
        return n61.d;
    }

    @Override
    public final void close() {
    }

    @Override
    public final long t(oc sink, long byteCount) {
        ByteBuffer buffer = this.buffer;
        if (buffer.position() == this.size) {
            return -1L;
        }

        long position = buffer.position() + byteCount;
        int size = this.size;
        int limit = (int) position;
        // The limit is capped at size. For example, position 10, byteCount 100 and size 50 give
        // limit 50, so at most 40 bytes go to the sink.
        if (limit > size) {
            limit = size;
        }

        buffer.limit(limit);

        return sink.write(buffer);
    }
}
