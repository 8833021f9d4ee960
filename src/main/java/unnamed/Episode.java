/*
 * One catalogue row, built fully by the main constructor or, for imports, by the second one. The
 * import constructor fills in defaults and leaves id, playlistId and parentId at 0 and progress at
 * -1. The main constructor also derives the screen-facing aliases and two computed fields: meta, a
 * season and episode label for episodes, and detailsKey, the provider id for detail requests. All
 * fields are final, so a changed row means a new object.
 */
package unnamed;

/**
 * A catalogue row: stored items are read back as {@link Item} (PlaylistDatabase.readItem), and the
 * import writes new rows from this class (EpisodeWriter). Several screens use this name for the
 * stored item, so all item members live here; the short names (title, image, type...) are the
 * names those screens read.
 */
public class Episode {
    public final long id;
    public final long playlistId;
    public final ItemType kind;
    public final String name;
    public final String group;
    public final String logo;
    public final String url;
    public final int season;
    public final int episode;
    public final String externalId;
    public final String userAgent;
    public final String referrer;
    public final long parentId;
    /** Watched part in 1/1000, -1 when never played. */
    public final int progress;
    /** Series title of an imported episode (import only). */
    public final String seriesName;
    /** Time the provider added the item, in seconds (import only). */
    public final long added;

    // Names other screens read.
    public final ItemType type;
    public final String title;
    public final String groupName;
    public final String image;
    public final String posterUrl;
    public final int number;
    public final String subtitle;
    public final String meta;
    /** Provider id for the detail request (get_vod_info / get_series_info), "" when there is none. */
    public final String detailsKey;

    public Episode(long id, long playlistId, ItemType kind, String name, String group, String logo, String url,
                   int season, int episode, String externalId, String userAgent, String referrer, long parentId,
                   int progress, String seriesName, long added) {
        this.id = id;
        this.playlistId = playlistId;
        this.kind = kind;
        this.name = name;
        this.group = group;
        this.logo = logo;
        this.url = url;
        this.season = season;
        this.episode = episode;
        this.externalId = externalId;
        this.userAgent = userAgent;
        this.referrer = referrer;
        this.parentId = parentId;
        this.progress = progress;
        this.seriesName = seriesName;
        this.added = added;
        // Each alias copies its source once, and because all fields are final they can never
        // diverge.
        this.type = kind;
        this.title = name;
        this.groupName = group;
        this.image = logo;
        this.posterUrl = logo;
        this.number = episode;
        this.subtitle = group;
        // An episode with season or episode set gets a label, so season 2, episode 5 gives "S2
        // E5". Season 0 with episode 0 falls back to the group, as does every type other than
        // EPISODE.
        this.meta = kind == ItemType.EPISODE && season + episode > 0 ? "S" + season + " E" + episode : group;
        // An item counts as provider-backed when its url starts with xtream:, or when it is a
        // series whose externalId is non-empty and does not start with m3u:. For example, a series
        // with externalId 123 and an http url qualifies, but m3u:News does not. url and externalId
        // must be non-null or this throws.
        boolean xtream = url.startsWith("xtream:") || (kind == ItemType.SERIES && externalId.length() > 0
                && !externalId.startsWith(M3U_SERIES));
        // Only movies and series keep the key; episodes and channels get an empty key even when
        // they come from a provider.
        this.detailsKey = xtream && (kind == ItemType.MOVIE || kind == ItemType.SERIES) ? externalId : "";
    }

    /** externalId prefix of series grouped from an M3U list (no provider details). */
    public static final String M3U_SERIES = "m3u:";

    /**
     * An imported row (kind, name, url, group, logo, seriesName, season, episode, externalId,
     * userAgent, referrer, added); set bits in mask take the default: "" for text, 0 for added
     * (bit 3 group, 4 logo, 9 userAgent, 10 referrer, 11 added).
     */
    public Episode(ItemType kind, String name, String url, String group, String logo, String seriesName, int season,
                   int episode, String externalId, String userAgent, String referrer, long added, int mask) {
        // For example, mask 24 (8 + 16) empties group and logo whatever was passed. A null group,
        // logo, userAgent, referrer or seriesName also becomes empty, while name, url and
        // externalId are passed on as given.
        this(0L, 0L, kind, name, (mask & 8) != 0 || group == null ? "" : group,
                (mask & 16) != 0 || logo == null ? "" : logo, url, season, episode, externalId,
                (mask & 512) != 0 || userAgent == null ? "" : userAgent,
                (mask & 1024) != 0 || referrer == null ? "" : referrer, 0L, -1,
                seriesName == null ? "" : seriesName, (mask & 2048) != 0 ? 0L : added);
    }

    /** Watched to the end: progress is stored as 1000 once 95 % were seen (PlaylistDatabase.saveProgress). */
    public final boolean isWatched() {
        // Only 950 and above count: progress 949 is not watched, but 950 is.
        return progress >= 950;
    }
}
