// Stand-in name for media3 exoplayer.analytics.MediaMetricsListener (its playbackSession is private): the metrics session events go to.
package unnamed;

import android.media.metrics.PlaybackSession;

public final class MetricsCollector {
    public final PlaybackSession session;

    public MetricsCollector(PlaybackSession session) {
        this.session = session;
    }
}
