/*
 * A catalogue row type whose constructor fills the inherited trailing fields with an empty string
 * and 0L, plus a copy that replaces the logo.
 */
package unnamed;

/** A stored catalogue row as PlaylistDatabase reads it (progress in 1/1000, -1 = never played). */
public class Item extends Episode {
    public Item(long id, long playlistId, ItemType kind, String name, String group, String logo, String url,
                int season, int episode, String externalId, String userAgent, String referrer, long parentId,
                int progress) {
        super(id, playlistId, kind, name, group, logo, url, season, episode, externalId, userAgent, referrer,
                parentId, progress, "", 0L);
    }

    /** The same row with another logo (mask: set bits keep the row's own value; bit 5 = logo). */
    public static Item copy(Item item, String logo, int unused, int mask) {
        // Bit 32 set keeps the row's own logo: mask 0 takes the new logo, mask 32 ignores it.
        // unused is never read, and every other field is copied as is.
        return new Item(item.id, item.playlistId, item.kind, item.name, item.group,
                (mask & 32) != 0 ? item.logo : logo, item.url, item.season, item.episode, item.externalId,
                item.userAgent, item.referrer, item.parentId, item.progress);
    }
}
