/*
 * An immutable summary row for one category.
 */
package unnamed;

/** One category of a playlist: item count, group name and whether it is locked (PIN). */
public final class GroupSummary {
    public final int count;
    public final String name;
    public final boolean locked;

    public GroupSummary(int count, String name, boolean locked) {
        this.count = count;
        this.name = name;
        this.locked = locked;
    }

    /** Read as "selected" by the channel list: the locked mark. */
    public final boolean getSelected() {
        // Returns the lock flag, so a locked category is shown in the selected state.
        return locked;
    }
}
