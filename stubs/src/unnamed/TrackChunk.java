// Stand-in name for media3 exoplayer.source.chunk.MediaChunk as the AdaptiveTrackSelection copy reads it (startTime = startTimeUs, duration = endTimeUs, format = trackFormat, index = trackSelectionReason).
package unnamed;

import androidx.media3.exoplayer.source.chunk.MediaChunk;

public final class TrackChunk {
    public final MediaChunk chunk;
    public final long startTime;
    public final long duration;
    public final MediaFormat format;
    public final int index;

    public TrackChunk(MediaChunk chunk) {
        this.chunk = chunk;
        this.startTime = chunk.startTimeUs;
        this.duration = chunk.endTimeUs;
        this.format = new MediaFormat(chunk.trackFormat);
        this.index = chunk.trackSelectionReason;
    }
}
