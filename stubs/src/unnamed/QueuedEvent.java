// Stand-in for the ListenerSet.queueEvent lambda: hands one event to every listener of the snapshot.
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

public final class QueuedEvent implements Runnable {
    public final CopyOnWriteArraySet<ListenerHolder> listeners;
    public final int eventFlag;
    public final Event event;
    public final byte kind;

    public QueuedEvent(CopyOnWriteArraySet<ListenerHolder> listeners, int eventFlag, Event event, byte kind) {
        this.listeners = listeners;
        this.eventFlag = eventFlag;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (ListenerHolder holder : listeners) {
            holder.invoke(eventFlag, event);
        }
    }
}
