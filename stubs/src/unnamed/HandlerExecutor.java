// Stand-in name for media3 common.util.HandlerWrapper (SystemHandlerWrapper): an android Handler, read by the callers as androidHandler, target or handler.
package unnamed;

import android.os.Handler;

public class HandlerExecutor {
    public final Handler handler;
    public final Handler androidHandler;
    public final Handler target;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
        this.androidHandler = handler;
        this.target = handler;
    }

    public HandlerMessage obtainMessage(int what) {
        return new HandlerMessage(handler.obtainMessage(what));
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
