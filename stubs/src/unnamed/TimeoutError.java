// Stand-in name for media3 common.util.StuckPlayerException (final in media3): carries one as its cause.
package unnamed;

import androidx.media3.common.util.StuckPlayerException;

public final class TimeoutError extends IllegalStateException {
    public TimeoutError(int stuckType, int timeoutMs) {
        // The StuckPlayerException is only the cause here, so catching that type does not catch
        // this exception.
        super(new StuckPlayerException(stuckType, timeoutMs));
    }
}
