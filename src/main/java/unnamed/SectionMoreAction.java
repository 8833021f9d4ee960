/*
 * Opens the grid screen for one group, passing the playlist id, the item type and the group name
 * as extras.
 */
package unnamed;

import android.content.Intent;

import com.fenvifen.player.app.GridActivity;

/** "More" on a section: the grid screen with every item of the group. */
public final class SectionMoreAction {
    public final EpisodeList list;
    public final long playlistId;
    public final ItemType type;
    public final String group;

    public SectionMoreAction(EpisodeList list, long playlistId, ItemType type, String group) {
        this.list = list;
        this.playlistId = playlistId;
        this.type = type;
        this.group = group;
    }

    public void run() {
        // The list's activity serves as both context and starter, so the grid opens on top of it.
        // The type travels as its ordinal under "kind", so ItemType's order must match on the
        // reading side.
        list.activity.startActivity(new Intent(list.activity, GridActivity.class)
                .putExtra("playlist", playlistId)
                .putExtra("kind", type.ordinal())
                .putExtra("group", group));
    }
}
