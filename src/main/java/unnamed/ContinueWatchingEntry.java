/*
 * Immutable value: the constructor stores item, position, duration and series unchanged, and
 * position and duration share whatever unit the caller uses.
 */
package unnamed;

/** A started item for "continue watching", with its series when it is an episode. */
public final class ContinueWatchingEntry {
    public final Item item;
    public final long position;
    public final long duration;
    public final Item series;

    public ContinueWatchingEntry(Item item, long position, long duration, Item series) {
        this.item = item;
        this.position = position;
        this.duration = duration;
        this.series = series;
    }
}
