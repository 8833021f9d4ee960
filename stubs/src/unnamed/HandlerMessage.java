// Stand-in name for media3 HandlerWrapper.Message (SystemHandlerWrapper.SystemMessage): holds an android Message.
package unnamed;

import android.os.Message;

public final class HandlerMessage {
    public Message message;

    public HandlerMessage(Message message) {
        this.message = message;
    }

    /**
     * Only the held Message is dropped, whereas media3's SystemMessage also hands itself back to
     * its wrapper's shared message pool.
     */
    public void recycle() {
        message = null;
    }
}
