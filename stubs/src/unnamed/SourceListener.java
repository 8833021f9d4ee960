// Stand-in for media3 MediaSourceEventListener with onDownstreamFormatChanged renamed onLoadData.
package unnamed;

import androidx.media3.exoplayer.source.MediaSource;

public interface SourceListener {
    void onLoadData(int windowIndex, MediaSource.MediaPeriodId periodId, LoadData data);
}
