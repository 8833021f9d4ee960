// Stand-in name for kotlinx.coroutines.channels.BufferedChannelKt (internal): defaultSegment = NULL_SEGMENT (id -1, no channel).
package unnamed;

public final class SegmentSupport {
    public static final SegmentNode defaultSegment = new SegmentNode(-1L, null, null, 0);
}
