// Stand-in name for kotlinx.coroutines.DisposableHandle (what Delay.invokeOnTimeout returns).
package unnamed;

import kotlinx.coroutines.DisposableHandle;

public interface SegmentResult extends DisposableHandle {
}
