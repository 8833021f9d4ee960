/*
 * HomeLoader that reads the first page of one group's items from the database.
 */
package unnamed;

import java.util.List;

/** The first 24 cards of one group: kind 0 by group name, kind 1 by a GroupSummary. */
public final class SectionItemsLoader implements HomeLoader {
    public final long playlistId;
    public final ItemType type;
    public final Object group;
    public final byte kind;

    public SectionItemsLoader(long playlistId, ItemType type, Object group, byte kind) {
        this.playlistId = playlistId;
        this.type = type;
        this.group = group;
        this.kind = kind;
    }

    @Override
    public List load(PlaylistDatabase db) {
        // group must be a GroupSummary, whose name is used, or the name itself as a String.
        String name = group instanceof GroupSummary ? ((GroupSummary) group).name : (String) group;
        // Limit 24 and offset 0 return only the first page. The whole group is reached through the
        // section's more action.
        return db.listItemsPage(playlistId, type, name, 24, 0);
    }
}
