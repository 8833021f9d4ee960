// Stand-in name for androidx.media3.common.util.ListenerSet.IterationFinishedEvent: implemented as onEvent (ContextualCallback), called as dispatch (EventDispatcher).
package unnamed;

import androidx.media3.common.FlagSet;
import androidx.media3.common.util.ListenerSet;

public interface Callback extends ListenerSet.IterationFinishedEvent<Object> {
    void onEvent(Object listener, EventFlags flags);

    default void dispatch(Object listener, FlagSet flags) {
        onEvent(listener, new EventFlags(flags));
    }

    @Override
    default void invoke(Object listener, FlagSet flags) {
        onEvent(listener, new EventFlags(flags));
    }
}
