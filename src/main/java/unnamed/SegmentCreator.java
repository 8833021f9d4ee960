/*
 * A function object for createSegment: given a numeric id and the previous SegmentNode, it returns
 * a new SegmentNode with that id, linked to the previous node and its channel.
 */
package unnamed;

import java.util.Objects;

public final class SegmentCreator extends FunctionRef
        implements BinaryFunction {

    public static final SegmentCreator CREATE_SEGMENT =
            new SegmentCreator(2, SegmentSupport.class, "createSegment",
                    "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    public SegmentCreator(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 must be a Number and p2 a SegmentNode whose channel is not null; otherwise a cast or
        // null check throws.
        long id = ((Number) p1).longValue();
        SegmentNode segment = (SegmentNode) p2;
        SegmentNode initial = SegmentSupport.defaultSegment;
        return new SegmentNode(id, segment, Objects.requireNonNull(segment.channel), 0);
    }
}
