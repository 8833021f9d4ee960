// Stand-in name for the empty guava ImmutableList of a MediaItem's subtitle configurations (only EMPTY is used).
package unnamed;

public final class EntryList {
    public static final EntryList EMPTY = new EntryList();
}
