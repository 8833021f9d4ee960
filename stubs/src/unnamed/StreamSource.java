// Stand-in name for media3 exoplayer.source.ProgressiveMediaSource (its constructor is private): the parts the factory copy hands it; toMediaSource builds media3's from them.
package unnamed;

import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

public final class StreamSource extends BaseSource {
    public final MediaEntry mediaItem;
    public final SourceProvider dataSourceFactory;
    public final ControllerVisibilityListener progressiveMediaExtractorFactory;
    public final DrmSessionManager drmSessionManager;
    public final ProgressSource loadErrorHandlingPolicy;
    public final Object extra;

    public StreamSource(MediaEntry mediaItem, SourceProvider dataSourceFactory, ControllerVisibilityListener progressiveMediaExtractorFactory,
            DrmSessionManager drmSessionManager, ProgressSource loadErrorHandlingPolicy, Object extra) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
        this.progressiveMediaExtractorFactory = progressiveMediaExtractorFactory;
        this.drmSessionManager = drmSessionManager;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.extra = extra;
    }

    public ProgressiveMediaSource toMediaSource() {
        // Only the data source factory and DRM manager reach media3, so its default extractors and
        // load error policy apply rather than the ones held here.
        return new ProgressiveMediaSource.Factory(dataSourceFactory)
                .setDrmSessionManagerProvider(item -> drmSessionManager)
                .createMediaSource(mediaItem.toMediaItem());
    }
}
