/*
 * Picks one track from a group by comparing a bandwidth estimate with each format's bitrate and
 * damping switches by how much is buffered. updateSelectedTrack finds a chunk duration, takes the
 * estimate from getBitrateEstimate and asks determineIdealIndex for a target index, then keeps the
 * previous index when the buffer rules forbid a switch. evaluateQueueSize reuses the same estimate
 * to decide how many queued chunks to keep, at most once per second unless the last queued chunk
 * changes. selectedIndex and reason hold the current choice between calls, and enable clears the
 * evaluation throttle.
 */
package unnamed;

import android.os.SystemClock;

import androidx.media3.common.C;

import java.util.ArrayList;
import java.util.List;

public final class BandwidthTrackSelection extends BaseTrackSelection {
    public int selectedIndex;
    public TrackChunk lastEvaluatedChunk;
    public final BandwidthMeter bandwidthMeter;
    public final long minDurationForQualityIncreaseUs;
    public final long maxDurationForQualityDecreaseUs;
    public final long minDurationToRetainAfterDiscardUs;
    public final short maxWidthToDiscard;
    public final short maxHeightToDiscard;
    public final float bandwidthFraction;
    public final float bufferedFractionToLiveEdge;
    public final MediaItemUtil adaptationCheckpoints;
    public final ClockSource clock;
    public float playbackSpeed;
    public int reason;
    public long lastEvaluationTimeMs;

    public BandwidthTrackSelection(TrackGroup group, int[] tracks, BandwidthMeter bandwidthMeter, MediaItemUtil playbackSpeeds) {
        super(0, group, tracks);
        this.bandwidthMeter = bandwidthMeter;
        // Durations are in microseconds: 10 s, 25 s and 25 s.
        this.minDurationForQualityIncreaseUs = 10000000L;
        this.maxDurationForQualityDecreaseUs = 25000000L;
        this.minDurationToRetainAfterDiscardUs = 25000000L;
        // Only chunks at or below 1279 by 719 pixels are candidates for discarding in
        // evaluateQueueSize.
        this.maxWidthToDiscard = 1279;
        this.maxHeightToDiscard = 719;
        // Only 70% of the measured bandwidth is treated as usable.
        this.bandwidthFraction = 0.7F;
        this.bufferedFractionToLiveEdge = 0.75F;
        // The checkpoints are interpolation points used by getBitrateEstimate.
        this.adaptationCheckpoints = MediaItemUtil.copyOf(playbackSpeeds);
        this.clock = ClockSource.INSTANCE;
        this.playbackSpeed = 1.0F;
        // Reason 0 means no selection has been made yet; the first updateSelectedTrack sets it to
        // 1 without applying any buffer rule.
        this.reason = 0;
        // TIME_UNSET keeps the first evaluateQueueSize call from being throttled.
        this.lastEvaluationTimeMs = C.TIME_UNSET;
    }

    /**
     * bitrates must be at least as long as collectors. For example, {2,3} gives the shares (5,2) and
     * (5,3).
     */
    public static void distributeTimes(ArrayList collectors, long[] bitrates) {
        long totalBitrate = 0;
        for (long bitrate : bitrates) {
            totalBitrate += bitrate;
        }
        // Null collectors are skipped, but their bitrate still counts in the total.
        for (int i = 0; i < collectors.size(); i++) {
            Collector collector = (Collector) collectors.get(i);
            if (collector != null) {
                collector.add(new TimeShare(totalBitrate, bitrates[i]));
            }
        }
    }

    /**
     * Returns the last chunk's duration field minus its startTime, e.g. 6_000_000 minus 2_000_000
     * gives 4_000_000; an empty list or either field unset gives TIME_UNSET.
     */
    public static long getLastChunkDurationUs(List list) {
        if (!list.isEmpty()) {
            TrackChunk trackChunk = (TrackChunk) ResultKt.last(list);
            long j = trackChunk.startTime;
            long j2 = trackChunk.duration;
            if (j != C.TIME_UNSET && j2 != C.TIME_UNSET) {
                return j2 - j;
            }
        }
        return C.TIME_UNSET;
    }

    @Override
    public final void enable() {
        // Clearing the time and chunk makes the next evaluateQueueSize do a full evaluation.
        this.lastEvaluationTimeMs = C.TIME_UNSET;
        this.lastEvaluatedChunk = null;
    }

    @Override
    public final void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, MediaChunkIterator[] mediaChunkIterators) {
        long chunkDurationUs;
        this.clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int i = this.selectedIndex;
        // The selected track's iterator is preferred; if its index is out of range or it has no
        // next chunk, the first other iterator with a chunk is used, and with none the last queued
        // chunk decides.
        if (i >= mediaChunkIterators.length || !mediaChunkIterators[i].next()) {
            int iteratorIndex = 0;
            while (true) {
                if (iteratorIndex >= mediaChunkIterators.length) {
                    chunkDurationUs = getLastChunkDurationUs(queue);
                    break;
                }
                MediaChunkIterator mediaChunkIterator = mediaChunkIterators[iteratorIndex];
                if (mediaChunkIterator.next()) {
                    chunkDurationUs = mediaChunkIterator.getEndTimeUs() - mediaChunkIterator.getStartTimeUs();
                    break;
                }
                iteratorIndex++;
            }
        } else {
            MediaChunkIterator mediaChunkIterator = mediaChunkIterators[this.selectedIndex];
            chunkDurationUs = mediaChunkIterator.getEndTimeUs() - mediaChunkIterator.getStartTimeUs();
        }
        long bitrateEstimate = getBitrateEstimate();
        int reason = this.reason;
        if (reason == 0) {
            this.reason = 1;
            this.selectedIndex = determineIdealIndex(elapsedRealtime, bitrateEstimate);
            return;
        }
        int previousIndex = this.selectedIndex;
        int formatIndex = -1;
        // The previous index is the track whose format is the same object (==) as the last queued
        // chunk's format, not merely an equal one.
        if (!queue.isEmpty()) {
            MediaFormat mediaFormat = ((TrackChunk) ResultKt.last(queue)).format;
            for (int trackIndex = 0; trackIndex < this.trackCount; trackIndex++) {
                if (this.formats[trackIndex] == mediaFormat) {
                    formatIndex = trackIndex;
                    break;
                }
            }
        }
        if (formatIndex != -1) {
            reason = ((TrackChunk) ResultKt.last(queue)).index;
            previousIndex = formatIndex;
        }
        int determineIdealIndex = determineIdealIndex(elapsedRealtime, bitrateEstimate);
        // A blocked previous track can be left at once, with no buffer rule applied.
        if (determineIdealIndex != previousIndex && !isBlocked(previousIndex, elapsedRealtime)) {
            long minDurationUs = this.minDurationForQualityIncreaseUs;
            // Example: 20 s available and a 4 s chunk give 16 s × 0.75 = 12 s, capped at 10 s; 8 s
            // available with no chunk duration gives 6 s.
            long minDurationForIncreaseUs = availableDurationUs != C.TIME_UNSET
                    ? Math.min((long) ((chunkDurationUs != C.TIME_UNSET ? availableDurationUs - chunkDurationUs : availableDurationUs) * this.bufferedFractionToLiveEdge), minDurationUs)
                    : minDurationUs;
            // Moving to an earlier index needs the buffer to reach that threshold, and moving to a
            // later index is held off while 25 s or more is buffered; e.g. 5 s buffered, ideal 0
            // and previous 2 keeps index 2.
            if (determineIdealIndex < previousIndex && bufferedDurationUs < minDurationForIncreaseUs
                    || determineIdealIndex > previousIndex && bufferedDurationUs >= this.maxDurationForQualityDecreaseUs) {
                determineIdealIndex = previousIndex;
            }
        }
        // Reason 3 marks a switch that actually happened.
        this.reason = determineIdealIndex != previousIndex ? 3 : reason;
        this.selectedIndex = determineIdealIndex;
    }

    public final int determineIdealIndex(long nowMs, long bitrateEstimate) {
        int lowestAllowedIndex = 0;
        for (int index = 0; index < this.trackCount; index++) {
            // Long.MIN_VALUE ignores blocking; otherwise the first unblocked index with bitrate at
            // or below the estimate wins, falling back to the last unblocked index, or 0 if all
            // are blocked.
            if (nowMs == Long.MIN_VALUE || !isBlocked(index, nowMs)) {
                if (this.formats[index].bitrate <= bitrateEstimate) {
                    return index;
                }
                lowestAllowedIndex = index;
            }
        }
        return lowestAllowedIndex;
    }

    public final long getBitrateEstimate() {
        // Example: 1_000_000 measured × 0.7 = 700_000, then at speed 2.0 becomes 350_000.
        long bitrateEstimate = (long) ((long) (this.bandwidthMeter.getBitrateEstimate() * this.bandwidthFraction) / this.playbackSpeed);
        MediaItemUtil mediaItemUtil = this.adaptationCheckpoints;
        if (mediaItemUtil.isEmpty()) {
            return bitrateEstimate;
        }
        int i = 1;
        // Finds the first checkpoint from index 1 whose timeUs is at least the estimate, stopping
        // at the last one, then interpolates linearly between it and the point before it.
        while (i < mediaItemUtil.size() - 1) {
            if (((TimeShare) mediaItemUtil.get(i)).timeUs >= bitrateEstimate) {
                break;
            }
            i++;
        }
        TimeShare previous = (TimeShare) mediaItemUtil.get(i - 1);
        TimeShare next = (TimeShare) mediaItemUtil.get(i);
        long previousTotal = previous.timeUs;
        // Example: points (0, 0) and (1_000_000, 800_000) with estimate 500_000 give fraction 0.5
        // and 400_000; the fraction is not clamped, so estimates outside the points extrapolate.
        float fraction = (float) (bitrateEstimate - previousTotal) / (next.timeUs - previousTotal);
        long previousShare = previous.bitrate;
        return previousShare + (long) (fraction * (next.bitrate - previousShare));
    }

    @Override
    public final int evaluateQueueSize(long playbackPositionUs, List queue) {
        this.clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long j2 = this.lastEvaluationTimeMs;
        // Within 1000 ms of the last evaluation, with the same last chunk or an empty queue, the
        // whole queue is kept without recomputing.
        if (j2 != C.TIME_UNSET && elapsedRealtime - j2 < 1000
                && (queue.isEmpty() || ((TrackChunk) ResultKt.last(queue)).equals(this.lastEvaluatedChunk))) {
            return queue.size();
        }
        this.lastEvaluationTimeMs = elapsedRealtime;
        this.lastEvaluatedChunk = queue.isEmpty() ? null : (TrackChunk) ResultKt.last(queue);
        if (queue.isEmpty()) {
            return 0;
        }
        int size = queue.size();
        long retainUs = this.minDurationToRetainAfterDiscardUs;
        // If even the last chunk starts less than 25 s ahead of playback, scaled by speed, nothing
        // is discarded.
        if (LogTags.scaleDuration(((TrackChunk) queue.get(size - 1)).startTime - playbackPositionUs, this.playbackSpeed) < retainUs) {
            return size;
        }
        getLastChunkDurationUs(queue);
        long bitrateEstimate = getBitrateEstimate();
        MediaFormat mediaFormat = this.formats[determineIdealIndex(elapsedRealtime, bitrateEstimate)];
        // The queue is cut at the first chunk that starts far enough ahead, has a lower bitrate
        // than the ideal format, known dimensions within the discard limits and a lower height
        // than the ideal format.
        for (int i = 0; i < size; i++) {
            TrackChunk trackChunk = (TrackChunk) queue.get(i);
            MediaFormat mediaFormat2 = trackChunk.format;
            if (LogTags.scaleDuration(trackChunk.startTime - playbackPositionUs, this.playbackSpeed) >= retainUs && mediaFormat2.bitrate < mediaFormat.bitrate) {
                int height = mediaFormat2.height;
                if (height != -1 && height <= this.maxHeightToDiscard) {
                    int width = mediaFormat2.width;
                    if (width != -1 && width <= this.maxWidthToDiscard && height < mediaFormat.height) {
                        return i;
                    }
                }
            }
        }
        return size;
    }

    @Override
    public final void clearQueueItem() {
        this.lastEvaluatedChunk = null;
    }

    @Override
    public final int getSelectionReason() {
        return this.reason;
    }

    @Override
    public final Object getSelectionData() {
        return null;
    }

    @Override
    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public final void setPlaybackSpeed(float speed) {
        // The speed divides the bitrate estimate and scales chunk start offsets in
        // evaluateQueueSize.
        this.playbackSpeed = speed;
    }
}
