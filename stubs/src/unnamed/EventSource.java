// Stand-in for media3 DefaultAnalyticsCollector as ContextualCallback reads it: id = its per-event EventTime table.
package unnamed;

import android.util.SparseArray;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public final class EventSource {
    public final SparseArray<AnalyticsListener.EventTime> id = new SparseArray<>();
}
