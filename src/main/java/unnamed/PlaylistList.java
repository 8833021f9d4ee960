/*
 * Holds only a Context through ContextHolder. The constructor adds no state of its own.
 */
package unnamed;

import android.content.Context;

/** The settings section that lists the playlists; a tile click opens the choice dialog (ClickAction 14). */
public class PlaylistList extends ContextHolder {
    public PlaylistList(Context context) {
        super(context);
    }
}
