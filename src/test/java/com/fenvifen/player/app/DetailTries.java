/*
 * Looks up imported items by name and opens the detail or player screen on them, for the tests and
 * the step runner. find reads the newest row with a name and loads it through the database; open
 * and play build on it, and play pushes the player controller it opens onto AppRunner.current.
 */
package com.fenvifen.player.app;

import android.app.Activity;
import android.database.Cursor;

import unnamed.Closeables;
import unnamed.DetailSupportKt;
import unnamed.Item;
import unnamed.PlaylistDatabase;

/** Runner steps of the detail and grid screens, for items of an imported list. */
public final class DetailTries {
    private DetailTries() {
    }

    /** The stored item with this name (the newest list's), or null. */
    public static Item find(App app, String name) {
        PlaylistDatabase db = app.getPlayer();
        // Ordering by id descending makes the highest id win when several lists hold the same
        // name; the try closes the cursor either way.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT id FROM item WHERE name=? ORDER BY id DESC LIMIT 1", new String[]{name})) {
            return c.moveToFirst() ? db.findItemById(c.getLong(0)) : null;
        }
    }

    /** Runner step `call DetailTries.open NAME`: opens the named item as a card click does (Closeables.openItem). */
    public static void open(Activity top, String name) {
        // find's null for an unknown name goes straight to openItem.
        Closeables.openItem(top, find((App) top.getApplication(), name));
    }

    /**
     * Runner step `call DetailTries.play [restart]` on the detail screen, behind the playback gate
     * (PlaybackCheck.canPlay stays false while the licence stand-in refuses): what Play (or Restart) starts
     * once the check passes: the player on the item the screen's Play targets (loadFavorite's resumeItem).
     */
    public static void play(Activity top, String args) {
        DetailActivity detail = (DetailActivity) top;
        // Takes the item Play targets from the same loader the screen uses.
        Item target = DetailSupportKt.loadFavorite(detail, detail.getCurrentItem()).getResumeItem();
        // PlayerTries.open stops the player's load before its gate, unless the load has already run
        // through within onCreate (a fast IO load): that player closes at once; open it again.
        for (int i = 0; ; i++) {
            org.robolectric.android.controller.ActivityController<PlayerActivity> player = PlayerTries.open(top, target, args.trim().equals("restart"));
            // Keeps the first player still open, or the fifth try whatever its state, so the loop
            // ends after at most five opens.
            if (!player.get().isFinishing() || i == 4) {
                AppRunner.current.push(player);
                return;
            }
            // A player that closed at once is taken to destroyed before the next try.
            player.pause().stop().destroy();
        }
    }
}
