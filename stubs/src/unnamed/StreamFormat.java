// Stand-in name for media3 Format (read-only copy of the fields the app reads).
package unnamed;

import androidx.media3.common.Format;

public class StreamFormat {
    public final Format format;
    public final float frameRate;
    public final String language;

    public StreamFormat(Format format) {
        this.format = format;
        this.frameRate = format.frameRate;
        this.language = format.language;
    }
}
