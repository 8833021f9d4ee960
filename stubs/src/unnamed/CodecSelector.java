// Stand-in name for androidx.media3.exoplayer.mediacodec.MediaCodecUtil (alternateMimeType = getAlternativeCodecMimeType).
package unnamed;

import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

public final class CodecSelector {
    public static String alternateMimeType(TrackFormat format) {
        return MediaCodecUtil.getAlternativeCodecMimeType(format.format);
    }
}
