/*
 * Mutable pair of start and end times, set by the constructors or left at C.TIME_UNSET.
 */
package unnamed;

import androidx.media3.common.C;

public final class TimeRange {
    /**
     * Both ends are public and not final, so callers can change them after construction.
     */
    public long start;
    public long end;

    public TimeRange(long startTimeUs, long endTimeUs, int kind) {
        this.start = startTimeUs;
        this.end = endTimeUs;
    }

    public TimeRange(long startTimeUs, long endTimeUs) {
        this.start = startTimeUs;
        this.end = endTimeUs;
    }

    /**
     * Both ends start at C.TIME_UNSET, one above Long.MIN_VALUE.
     */
    public TimeRange() {
        start = C.TIME_UNSET;
        end = C.TIME_UNSET;
    }
}
