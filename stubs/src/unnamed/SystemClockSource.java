// Stand-in name for media3 common.util.SystemClock, the default clock; its handlers wrap an android Handler as media3's does.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class SystemClockSource implements ClockSource, i51 {
    @Override
    public HandlerExecutor createHandler(Looper looper, Handler.Callback callback) {
        return new HandlerExecutor(new Handler(looper, callback));
    }
}
