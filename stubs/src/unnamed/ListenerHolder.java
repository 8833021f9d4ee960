// Stand-in name for media3 common.util.ListenerSet.ListenerHolder (private in media3): event = flagsBuilder, needsFlushEvent = needsIterationFinishedEvent.
package unnamed;

import androidx.media3.common.FlagSet;

/**
 * Unlike media3's holder, this one has no equals by listener and no release that flushes pending
 * flags.
 */
public final class ListenerHolder {
    public final Object listener;
    public FlagSet.Builder event = new FlagSet.Builder();
    public boolean needsFlushEvent;
    public boolean released;

    public ListenerHolder(Object listener) {
        this.listener = listener;
    }

    public void invoke(int eventFlag, Event data) {
        if (!released) {
            if (eventFlag != -1) {
                event.add(eventFlag);
            }
            needsFlushEvent = true;
            data.invoke(listener);
        }
    }

    public void iterationFinished(Callback callback) {
        if (!released && needsFlushEvent) {
            FlagSet flags = event.build();
            event = new FlagSet.Builder();
            needsFlushEvent = false;
            callback.dispatch(listener, flags);
        }
    }
}
