// Stand-in name for androidx.media3.exoplayer.source.MediaLoadData (final); holds the real one.
package unnamed;

import androidx.media3.exoplayer.source.MediaLoadData;

public final class LoadData {
    public final MediaLoadData data;

    public LoadData(MediaLoadData data) {
        this.data = data;
    }
}
