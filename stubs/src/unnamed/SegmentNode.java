// Stand-in name for kotlinx.coroutines.channels.ChannelSegment (internal to kotlinx): id, previous segment, owning channel and pointer count.
package unnamed;

public final class SegmentNode {
    public final long id;
    public final SegmentNode prev;
    public final Object channel;
    public final int pointers;

    public SegmentNode(long id, SegmentNode prev, Object channel, int pointers) {
        this.id = id;
        this.prev = prev;
        this.channel = channel;
        this.pointers = pointers;
    }
}
