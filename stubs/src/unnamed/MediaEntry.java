// Stand-in name for media3 MediaItem (its full constructor): toMediaItem() builds the real item from uri and MIME type.
package unnamed;

import androidx.media3.common.MediaItem;

public final class MediaEntry {
    public final String mediaId;
    public final PlaybackSource source;

    /**
     * Drops clipping, live, metadata and request, which MediaItem keeps.
     */
    public MediaEntry(String mediaId, ClipSettings clipping, PlaybackSource source, LiveSettings live,
                      MediaInfo metadata, RequestInfo request) {
        this.mediaId = mediaId;
        this.source = source;
    }

    public MediaItem toMediaItem() {
        MediaItem.Builder builder = new MediaItem.Builder().setMediaId(mediaId);
        if (source != null) {
            builder.setUri(source.uri).setMimeType(source.mimeType);
        }
        return builder.build();
    }
}
