// Stand-in for ListenerSet.handleMessage (MSG_ITERATION_FINISHED): each listener gets its iteration-finished event.
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class HandlerCallback implements Handler.Callback {
    public final EventDispatcher owner;
    public final byte kind;

    public HandlerCallback(EventDispatcher owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message message) {
        for (ListenerHolder holder : owner.listeners) {
            holder.iterationFinished(owner.callback);
            if (owner.handler.androidHandler.hasMessages(1)) {
                break;
            }
        }
        return true;
    }
}
