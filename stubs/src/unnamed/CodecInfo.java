// Stand-in for androidx.media3.exoplayer.mediacodec.MediaCodecInfo as the decoder scorer in ContextualCallback uses it (its two checks are not identified further).
package unnamed;

public abstract class CodecInfo {
    public final String mimeType;

    public CodecInfo(String mimeType) {
        this.mimeType = mimeType;
    }

    public abstract boolean isSupported(android.content.Context context, TrackFormat format, boolean strict);

    public abstract boolean isCompatible(TrackFormat format);
}
