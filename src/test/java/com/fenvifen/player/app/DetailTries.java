package com.fenvifen.player.app;

import android.app.Activity;
import android.database.Cursor;

import unnamed.Closeables;
import unnamed.DetailSupportKt;
import unnamed.EpisodeList;
import unnamed.Item;
import unnamed.ItemType;
import unnamed.PlaylistDatabase;
import unnamed.SectionMoreAction;

/** Runner steps of the detail and grid screens, for items of an imported list. */
public final class DetailTries {
    private DetailTries() {
    }

    /** The stored item with this name (the newest list's), or null. */
    public static Item find(App app, String name) {
        PlaylistDatabase db = app.getPlayer();
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT id FROM item WHERE name=? ORDER BY id DESC LIMIT 1", new String[]{name})) {
            return c.moveToFirst() ? db.findItemById(c.getLong(0)) : null;
        }
    }

    /** Runner step `call DetailTries.open NAME`: opens the named item as a card click does (Closeables.openItem). */
    public static void open(Activity top, String name) {
        Closeables.openItem(top, find((App) top.getApplication(), name));
    }

    /**
     * Runner step `call DetailTries.more KIND GROUP` on the main screen: a row's "more" (SectionMoreAction of
     * the shown page) for that group of the open list. The stand-in's groups are too small (at most 24
     * items) for the rows to offer "more" themselves.
     */
    public static void more(Activity top, String args) {
        String[] a = args.split("\\s+", 2);
        MainActivity main = (MainActivity) top;
        EpisodeList page = (EpisodeList) main.sectionViews.get(main.currentSection);
        new SectionMoreAction(page, main.sessionState.id, ItemType.valueOf(a[0]), a.length > 1 ? a[1] : "").run();
    }

    /**
     * Runner step `call DetailTries.play [restart]` on the detail screen, behind the playback gate
     * (PlaybackCheck.canPlay stays false while the licence stand-in refuses): what Play (or Restart) starts
     * once the check passes: the player on the item the screen's Play targets (loadFavorite's resumeItem).
     */
    public static void play(Activity top, String args) {
        DetailActivity detail = (DetailActivity) top;
        Item target = DetailSupportKt.loadFavorite(detail, detail.getCurrentItem()).getResumeItem();
        // PlayerTries.open stops the player's load before its gate, unless the load has already run
        // through within onCreate (a fast IO load): that player closes at once; open it again.
        for (int i = 0; ; i++) {
            org.robolectric.android.controller.ActivityController<PlayerActivity> player = PlayerTries.open(top, target, args.trim().equals("restart"));
            if (!player.get().isFinishing() || i == 4) {
                AppRunner.current.push(player);
                return;
            }
            player.pause().stop().destroy();
        }
    }
}
