// Stand-in name for okio.Buffer (final) in the Sink copy's write(SegmentBuffer, long); joined with ByteQueue.
package unnamed;

public final class SegmentBuffer extends ByteQueue {
    public SegmentBuffer(okio.Buffer buffer) {
        super(buffer);
    }
}
