// Stand-in for okio.Buffer (final) under the names okio's path code uses (PathUtil); hands on to a Buffer, size mirrors Buffer.size().
package unnamed;

import java.io.EOFException;

public class ByteQueue {
    public final okio.Buffer buffer;
    public long size;

    public ByteQueue() {
        this(new okio.Buffer());
    }

    public ByteQueue(okio.Buffer buffer) {
        this.buffer = buffer;
        this.size = buffer.size();
    }

    public final void write(ByteSeq bytes) {
        buffer.write(bytes);
        size = buffer.size();
    }

    /** Moves byteCount bytes from the head of source to the end of this buffer. */
    public final void writeFrom(ByteQueue source, long byteCount) {
        buffer.write(source.buffer, byteCount);
        size = buffer.size();
        source.size = source.buffer.size();
    }

    public final boolean startsWith(ByteSeq prefix) {
        return buffer.rangeEquals(0L, prefix);
    }

    public final long indexOfAny(ByteSeq bytes) {
        return buffer.indexOfElement(bytes);
    }

    public final byte byteAt(long index) {
        return buffer.getByte(index);
    }

    public final boolean exhausted() {
        return buffer.exhausted();
    }

    /**
     * When too few bytes remain, okio's EOFException comes out wrapped in an
     * IllegalStateException, here and in readBytes; size is resynced either way.
     */
    public final byte readByte() {
        try {
            return buffer.readByte();
        } catch (EOFException e) {
            throw new IllegalStateException(e);
        } finally {
            size = buffer.size();
        }
    }

    public final ByteSeq readBytes(long byteCount) {
        try {
            return new ByteSeq(buffer.readByteArray(byteCount));
        } catch (EOFException e) {
            throw new IllegalStateException(e);
        } finally {
            size = buffer.size();
        }
    }
}
