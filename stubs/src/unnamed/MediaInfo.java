// Stand-in name for media3 MediaMetadata (only EMPTY is used).
package unnamed;

public final class MediaInfo {
    public static final MediaInfo EMPTY = new MediaInfo();
}
