// Stand-in name for media3 exoplayer.trackselection.BaseTrackSelection: formats sorted by decreasing bitrate, isBlocked = isTrackExcluded; the abstract members are the ExoTrackSelection ones the AdaptiveTrackSelection copy overrides (clearQueueItem = onDiscontinuity).
package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class BaseTrackSelection {
    public final int type;
    public final TrackGroup group;
    public final int trackCount;
    public final int[] tracks;
    public final MediaFormat[] formats;
    public final long[] excludeUntilTimes;

    public BaseTrackSelection(int type, TrackGroup group, int[] tracks) {
        this.type = type;
        this.group = group;
        // There is no check that tracks is non-empty. Media3's constructor fails first, through
        // checkState(tracks.length > 0).
        this.trackCount = tracks.length;
        this.formats = new MediaFormat[trackCount];
        for (int i = 0; i < trackCount; i++) {
            formats[i] = group.getFormat(tracks[i]);
        }
        Arrays.sort(formats, (first, second) -> second.bitrate - first.bitrate);
        this.tracks = new int[trackCount];
        for (int i = 0; i < trackCount; i++) {
            this.tracks[i] = group.group.indexOf(formats[i].format);
        }
        this.excludeUntilTimes = new long[trackCount];
    }

    public boolean isBlocked(int index, long nowMs) {
        return excludeUntilTimes[index] > nowMs;
    }

    public abstract void enable();

    public abstract void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, MediaChunkIterator[] mediaChunkIterators);

    public abstract int evaluateQueueSize(long playbackPositionUs, List queue);

    public abstract void clearQueueItem();

    public abstract int getSelectionReason();

    public abstract Object getSelectionData();

    public abstract int getSelectedIndex();

    public abstract void setPlaybackSpeed(float playbackSpeed);
}
