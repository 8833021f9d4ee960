// Stand-in name for media3 exoplayer.source.MediaSource.Factory (createMediaSource) as the ProgressiveMediaSource.Factory copy implements it.
package unnamed;

public interface RequestFactory {
    BaseSource createRequest(MediaEntry mediaItem);
}
