// Stand-in name for media3 common.Format (final in media3) with the fields the track-selection and AVI copies read, taken from a Format.
package unnamed;

import androidx.media3.common.Format;

public final class MediaFormat {
    public final Format format;
    public final int bitrate;
    public final int width;
    public final int height;

    public MediaFormat(Format format) {
        this.format = format;
        this.bitrate = format.bitrate;
        this.width = format.width;
        this.height = format.height;
    }
}
