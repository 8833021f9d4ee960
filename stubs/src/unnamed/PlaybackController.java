// Stand-in for the media3 player internals (not identified further) that DelayedRunnable and ContextualCallback reach under renamed names.
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class PlaybackController {
    public Renderer[] renderers = new Renderer[0];
    public long position;
    public boolean ended;
    public PlayerState state;
    public final AtomicReference<Object> pending = new AtomicReference<>();

    public abstract void finishPlayback();

    public abstract Object createResult(EventRecord record, PlayerState state, int flags);
}
