// Stand-in name for media3 Format under its short renamed fields: b label, d language, k bitrate, p sampleMimeType, x height, J channelCount.
package unnamed;

import androidx.media3.common.Format;

public final class py extends StreamFormat {
    public final String b;
    public final String d;
    public final int k;
    public final String p;
    public final int x;
    public final int J;

    public py(Format format) {
        super(format);
        this.b = format.label;
        this.d = format.language;
        this.k = format.bitrate;
        this.p = format.sampleMimeType;
        this.x = format.height;
        this.J = format.channelCount;
    }
}
