/*
 * Adds nothing to PlaylistRef: the same five fields, and a Playlist equals a PlaylistRef whose
 * fields match.
 */
package unnamed;

/** A stored playlist; see {@link PlaylistRef}. */
public class Playlist extends PlaylistRef {
    public Playlist(long id, String name, PlaylistRequest source, long updatedAt, int itemCount) {
        super(id, name, source, updatedAt, itemCount);
    }
}
