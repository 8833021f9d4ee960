// Stand-in name for media3 MediaItem.LocalConfiguration (uri, mimeType; the other parts unused).
package unnamed;

import android.net.Uri;

import java.util.List;

public final class PlaybackSource {
    public final Uri uri;
    public final String mimeType;

    /**
     * Keeps only uri and mimeType; LocalConfiguration stores all six.
     */
    public PlaybackSource(Uri uri, String mimeType, Object drm, List streamKeys, EntryList subtitles, long imageDurationMs) {
        this.uri = uri;
        this.mimeType = mimeType;
    }
}
