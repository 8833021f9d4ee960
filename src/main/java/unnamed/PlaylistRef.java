/*
 * Immutable value row for a stored playlist. It is compared by its five stored fields, and its
 * three alias fields mirror them.
 */
package unnamed;

/**
 * A stored playlist row (id, name, source, updated_at, item_count). Created as {@link ImportRequest};
 * Playlist and PlaylistRef are the other names callers use for it.
 */
public class PlaylistRef {
    public final long id;
    public final String name;
    public final PlaylistRequest source;
    public final long updatedAt;
    public final int itemCount;

    // Other names callers read.
    public final PlaylistRequest request;
    public final long playlistId;
    public final int count;

    public PlaylistRef(long id, String name, PlaylistRequest source, long updatedAt, int itemCount) {
        this.id = id;
        this.name = name;
        this.source = source;
        this.updatedAt = updatedAt;
        this.itemCount = itemCount;
        // The aliases are set from the same arguments, so they always equal source, id and
        // itemCount. That is why equals and hashCode leave them out.
        this.request = source;
        this.playlistId = id;
        this.count = itemCount;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PlaylistRef)) return false;
        PlaylistRef o = (PlaylistRef) other;
        // Equal only if every stored field matches. A row with the same id but a newer updatedAt
        // or itemCount compares unequal. Subclasses such as Playlist pass the instanceof test.
        return id == o.id && name.equals(o.name) && source.equals(o.source) && updatedAt == o.updatedAt
                && itemCount == o.itemCount;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the five fields equals compares, so equal rows always hash alike.
        return java.util.Objects.hash(id, name, source, updatedAt, itemCount);
    }
}
