/*
 * Two static helpers: one closes a dialog kept in an ObjectRef. The other opens an item through
 * Closeables.openItem, or, for a live channel picked among the favourites, goes straight to the
 * player after the PlaybackCheck.
 */
package unnamed;

import android.content.DialogInterface;

/** UI helpers. */
public final class UiHelpers {
    /** Dismisses the dialog a holder keeps, if any, and clears it. */
    public static void dispose(ObjectRef<?> holder) {
        Object held = holder.element;
        // The holder is cleared before the dismiss, so a dismiss listener that calls dispose again
        // finds nothing to dismiss.
        holder.element = null;
        if (held instanceof DialogInterface) {
            ((DialogInterface) held).dismiss();
        }
    }

    /**
     * Opens an item (Closeables.openItem); a channel picked among the favourites opens the player
     * with extra "favorites", so its channel list is the favourites.
     */
    public static void openItem(android.app.Activity activity, Episode item, boolean favorites) {
        if (!favorites || item.type != ItemType.LIVE) {
            Closeables.openItem(activity, item);
            return;
        }
        if (!PlaybackCheck.INSTANCE.canPlay(activity)) return;
        activity.startActivity(new android.content.Intent(activity, com.fenvifen.player.app.PlayerActivity.class)
                .putExtra("item", item.id).putExtra("favorites", true));
    }
}
