package unnamed;

public final class TimeRange {
    public long start;
    public long end;

    /**
     * The kind argument is not stored.
     */
    public TimeRange(long startTimeUs, long endTimeUs, int kind) {
        this.start = startTimeUs;
        this.end = endTimeUs;
    }

    public TimeRange(long startTimeUs, long endTimeUs) {
        this.start = startTimeUs;
        this.end = endTimeUs;
    }

    /**
     * Both ends start at -9223372036854775807, one above Long.MIN_VALUE.
     */
    public TimeRange() {
        start = -9223372036854775807L;
        end = -9223372036854775807L;
    }
}
