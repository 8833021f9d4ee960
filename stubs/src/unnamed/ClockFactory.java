// Stand-in name for media3 common.util.Clock (DEFAULT, createHandler) as the ListenerSet/ConditionVariable copies use it.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public interface ClockFactory {
    ClockFactory DEFAULT = new SystemClockSource();

    HandlerExecutor createHandler(Looper looper, Handler.Callback callback);
}
