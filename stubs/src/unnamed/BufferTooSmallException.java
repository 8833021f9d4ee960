// Stand-in name for media3 decoder.DecoderInputBuffer.InsufficientCapacityException, built from its message.
package unnamed;

public final class BufferTooSmallException extends IllegalStateException {
    public BufferTooSmallException(String message) {
        // The exception takes a ready message. Media3's version is built from currentCapacity and
        // requiredCapacity and keeps both as fields.
        super(message);
    }
}
