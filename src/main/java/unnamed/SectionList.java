/*
 * HomeLoader over a list already in hand. load ignores the database and returns the same list
 * object every time, so all callers share it.
 */
package unnamed;

import java.util.List;

/** A section whose items were loaded with the page (favourites, history, recently added). */
public final class SectionList implements HomeLoader {
    public final List items;
    public final byte kind;

    public SectionList(List items, byte kind) {
        this.items = items;
        this.kind = kind;
    }

    @Override
    public List load(PlaylistDatabase db) {
        return items;
    }
}
