/*
 * Holds an index and a selected flag. The first constructor argument is not stored.
 */
package unnamed;

public final class FlagEntry {
    public final int index;
    public final boolean selected;

    public FlagEntry(int i, int index, boolean selected) {
        super();
        this.index = index;
        this.selected = selected;
    }
}
