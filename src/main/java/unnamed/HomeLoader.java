/*
 * A single-method loader for one card-page section, reading from PlaylistDatabase.
 */
package unnamed;

import java.util.List;

/** Loads the items of one section of a card page (ContentLoadContinuation kind 3); null keeps the items it has. */
public interface HomeLoader {
    List load(PlaylistDatabase db) throws Exception;
}
