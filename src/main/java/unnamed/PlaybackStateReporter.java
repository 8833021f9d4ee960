/*
 * Runnable that gives one captured PlaybackStateEvent to the owner's metrics session when it runs,
 * so the report can be queued as a task.
 */
package unnamed;

import android.media.metrics.PlaybackStateEvent;

public final class PlaybackStateReporter implements Runnable {
    public final MetricsCollector owner;
    public final PlaybackStateEvent event;

    public PlaybackStateReporter(MetricsCollector owner, PlaybackStateEvent event) {
        super();
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final void run() {
        this.owner.session.reportPlaybackStateEvent(this.event);
    }
}
