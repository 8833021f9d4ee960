// Stand-in name for androidx.media3.common.FlagSet (final), handed to Callback.onEvent; holds the real one.
package unnamed;

import androidx.media3.common.FlagSet;

public final class EventFlags {
    public final FlagSet flags;

    public EventFlags(FlagSet flags) {
        this.flags = flags;
    }
}
