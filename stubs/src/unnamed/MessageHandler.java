// Stand-in name for media3 HandlerWrapper as the StuckPlayerDetector copy uses it (the same thing as HandlerExecutor): remove = removeMessages.
package unnamed;

import android.os.Handler;

public class MessageHandler extends HandlerExecutor {
    public MessageHandler(Handler handler) {
        super(handler);
    }

    public void remove(int what) {
        handler.removeMessages(what);
    }
}
