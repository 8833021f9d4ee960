// Stand-in for media3 MediaSourceEventListener.EventDispatcher (fields windowIndex, mediaPeriodId renamed index, periodId).
package unnamed;

import androidx.media3.exoplayer.source.MediaSource;

public final class SourceTarget {
    public final int index;
    public final MediaSource.MediaPeriodId periodId;

    public SourceTarget(int index, MediaSource.MediaPeriodId periodId) {
        this.index = index;
        this.periodId = periodId;
    }
}
