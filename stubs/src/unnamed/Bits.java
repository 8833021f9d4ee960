// Stand-in name for media3 DefaultTrackSelector.isSupported (protected), which is RendererCapabilities.isFormatSupported.
package unnamed;

import androidx.media3.exoplayer.RendererCapabilities;

public final class Bits {
    public static boolean isSupported(int formatSupport, boolean allowExceedsCapabilities) {
        return RendererCapabilities.isFormatSupported(formatSupport, allowExceedsCapabilities);
    }
}
