// Stand-in name for androidx.media3.exoplayer.analytics.AnalyticsListener.Events (flags plus their EventTimes); builds the real one.
package unnamed;

import android.util.SparseArray;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class EventRecord {
    public final AnalyticsListener.Events events;

    public EventRecord(EventFlags flags, SparseArray<AnalyticsListener.EventTime> eventTimes) {
        this.events = new AnalyticsListener.Events(flags.flags, eventTimes);
    }
}
