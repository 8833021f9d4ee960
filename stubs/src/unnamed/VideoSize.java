// Stand-in name for media3 common.VideoSize (final in media3): holds one.
package unnamed;

public final class VideoSize {
    public final androidx.media3.common.VideoSize size;

    public VideoSize(androidx.media3.common.VideoSize size) {
        this.size = size;
    }
}
