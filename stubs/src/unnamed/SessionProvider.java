// Stand-in name for media3 exoplayer.drm.DefaultDrmSessionManagerProvider: sessionFor = get(mediaItem).
package unnamed;

import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.DrmSessionManager;

public final class SessionProvider {
    public final DefaultDrmSessionManagerProvider provider = new DefaultDrmSessionManagerProvider();

    public DrmSessionManager sessionFor(MediaEntry mediaItem) {
        return provider.get(mediaItem.toMediaItem());
    }
}
