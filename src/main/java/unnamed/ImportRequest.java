/*
 * A concrete Playlist subtype that adds nothing: its constructor forwards id, name, source, update
 * time and item count.
 */
package unnamed;

/** A stored playlist as PlaylistDatabase.listPlaylists returns it; see {@link PlaylistRef}. */
public final class ImportRequest extends Playlist {
    public ImportRequest(long id, String name, PlaylistRequest source, long updatedAt, int itemCount) {
        super(id, name, source, updatedAt, itemCount);
    }
}
