/*
 * Time window holding a start, a duration and a period list. The end is start plus duration, or
 * C.TIME_UNSET if either value is unset, so start 1000 with duration 500 gives an end of 1500.
 */
package unnamed;

import androidx.media3.common.C;

import java.util.List;

public final class TimeRange2 {
    public final MediaItemUtil periods;
    public final long startTimeMs;
    public final long durationMs;
    public final long endTimeMs;

    public TimeRange2(long startTimeMs, long durationMs, List periods) {
        super();
        this.periods = MediaItemUtil.copyOf(periods);
        this.startTimeMs = startTimeMs;
        this.durationMs = durationMs;
        long unset = C.TIME_UNSET;
        if((startTimeMs != unset) && (durationMs != unset)) {
            durationMs += startTimeMs;
        }

        else {
            durationMs = unset;
        }

        this.endTimeMs = durationMs;
    }
}
