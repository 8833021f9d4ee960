// Stand-in name for androidx.media3.common.Format (final), as ContextualCallback and BaseTrackRequest use it; holds the real one.
package unnamed;

import androidx.media3.common.Format;

public final class TrackFormat {
    public final Format format;
    public final String sampleMimeType;

    public TrackFormat(Format format) {
        this.format = format;
        this.sampleMimeType = format.sampleMimeType;
    }
}
