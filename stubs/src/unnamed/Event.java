// Stand-in name for androidx.media3.common.util.ListenerSet.Event (invoke(listener)); Startable also names it as a plain parameter type.
package unnamed;

import androidx.media3.common.util.ListenerSet;

public interface Event extends ListenerSet.Event<Object> {
}
