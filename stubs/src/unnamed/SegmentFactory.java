// Stand-in name for kotlinx.coroutines.DefaultExecutor (the default Delay): createSegment = invokeOnTimeout.
package unnamed;

import kotlinx.coroutines.DefaultExecutorKt;
import kotlinx.coroutines.DisposableHandle;

public final class SegmentFactory {
    public static final SegmentFactory INSTANCE = new SegmentFactory();

    public SegmentResult createSegment(long timeMillis, TimeStamp block, ClockContext context) {
        DisposableHandle handle = DefaultExecutorKt.getDefaultDelay().invokeOnTimeout(timeMillis, block, context);
        return handle::dispose;
    }
}
