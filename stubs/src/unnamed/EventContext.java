// Stand-in name for androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime (final); holds the real one.
package unnamed;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class EventContext {
    public final AnalyticsListener.EventTime eventTime;

    public EventContext(AnalyticsListener.EventTime eventTime) {
        this.eventTime = eventTime;
    }
}
