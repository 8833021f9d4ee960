package com.fenvifen.player.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import kotlinx.coroutines.JobKt;
import unnamed.DetailSupportKt;
import unnamed.Item;
import unnamed.PlaylistFormat;

/**
 * Tries of the player that begin behind the playback gate: with the licence stand-in refusing,
 * App.isPlaybackAllowed() is false and playerLoadCoroutine finishes the player right after loading
 * the item. These open PlayerActivity from its Intent, stop that load coroutine before it reaches
 * the check, and run what comes right after the check (currentItem, then prepareChannel). The
 * check itself is never made to pass.
 */
public final class PlayerTries {
    private PlayerTries() {
    }

    /** Builds PlayerActivity for [item] ("restart" as given) and starts it behind the gate. */
    public static ActivityController<PlayerActivity> open(Activity from, Item item, boolean restart) {
        Intent intent = new Intent(from, PlayerActivity.class).putExtra("item", item.id).putExtra("restart", restart);
        // The database helper is held while the activity is created, so that the load coroutine's IO
        // load (getReadableDatabase is synchronized on it) waits and cannot finish first and run on
        // into the gate; cancelled then, the coroutine never reaches it.
        unnamed.PlaylistDatabase db = ((App) from.getApplication()).getPlayer();
        ActivityController<PlayerActivity> controller;
        PlayerActivity player;
        synchronized (db) {
            controller = Robolectric.buildActivity(PlayerActivity.class, intent).create();
            player = controller.get();
            JobKt.cancelChildren(LifecycleOwnerKt.getLifecycleScope(player).getCoroutineContext(), null);
        }
        controller.start().postCreate(null).resume().visible();
        Item loaded = DetailSupportKt.loadCatalogItem(player, item.id);
        // What playerLoadCoroutine does once the check passes:
        player.currentItem = loaded;
        if (player.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) player.prepareChannel(loaded);
        return controller;
    }

    /** Runner step `call PlayerTries.play [restart] NAME`: opens the named item in the player. */
    public static void play(Activity top, String args) {
        boolean restart = args.startsWith("restart ");
        Item item = DetailTries.find((App) top.getApplication(), restart ? args.substring(8) : args);
        AppRunner.current.push(open(top, item, restart));
    }

    /**
     * Runner step `call PlayerTries.addTv NAME BASE`: imports (behind the licence check, as
     * PlaylistTries.addList) an M3U file with live HLS channels of the provider at BASE, one TS
     * channel, and a channel and a movie whose addresses are broken.
     */
    public static void addTv(Activity top, String args) throws Exception {
        String[] a = args.split("\\s+");
        String live = a[1] + "/live/demo/secret/";
        String m3u = "#EXTM3U\n"
                + "#EXTINF:-1 group-title=\"News\" user-agent=\"TvBox/1.0\",Daily News HD\n" + live + "101.m3u8\n"
                + "#EXTINF:-1 group-title=\"News\",World Report HD\n" + live + "102.m3u8\n"
                + "#EXTINF:-1 group-title=\"News\",Closed Channel\n" + live + "999.m3u8\n"
                + "#EXTINF:-1 group-title=\"Sports\",Sport One\n" + live + "201.ts\n"
                + "#EXTINF:-1 group-title=\"Drama\",Lost Film\n" + a[1] + "/movie/demo/secret/599.mp4\n";
        File file = File.createTempFile("player-tv", ".m3u");
        file.deleteOnExit();
        Files.write(file.toPath(), m3u.getBytes(StandardCharsets.UTF_8));
        PlaylistTries.addList((App) top.getApplication(), PlaylistFormat.M3U_FILE, a[0], android.net.Uri.fromFile(file).toString(), "", "");
    }

    /** Runner step `call PlayerTries.seek MS`: the person seeks the playing item to MS. */
    public static void seek(Activity top, String args) throws InterruptedException {
        ((PlayerActivity) top).player.exo.seekTo(Long.parseLong(args.trim()));
        idle(1000);
    }

    /**
     * Runner step `call PlayerTries.episode SERIES`: opens the series' detail data (get_series_info stores
     * its episodes, as the detail screen does) and plays its first episode.
     */
    public static void episode(Activity top, String args) {
        App app = (App) top.getApplication();
        Item series = DetailTries.find(app, args.trim());
        DetailSupportKt.fetchInfo(app, series);
        Item first = app.getPlayer().listEpisodes(series.id).get(0);
        AppRunner.current.push(open(top, first, true));
    }

    /**
     * Runner step `call PlayerTries.quality`: the quality action (PlayerActionTask 17) runs only when
     * DeviceChecks.isSupported (the playback gate) allows; this runs what follows that check
     * (PlayerActionTask.showQuality): the dialog with the limits its filter leaves for the video tracks.
     */
    public static void quality(Activity top, String args) {
        unnamed.PlayerActionTask.showQuality((PlayerActivity) top);
    }

    /** Runner step `call PlayerTries.hideController`: the player's controller hides, as after its timeout. */
    public static void hideController(Activity top, String args) {
        ((PlayerActivity) top).playerView.hideController();
    }

    /** Runner step `call PlayerTries.closeDialog`: the person closes the dialog on screen. */
    public static void closeDialog(Activity top, String args) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog && ((android.app.AlertDialog) dialog).getListView() != null) {
            android.widget.ListAdapter rows = ((android.app.AlertDialog) dialog).getListView().getAdapter();
            for (int i = 0; i < rows.getCount(); i++) System.out.println("   dialog row: " + rows.getItem(i));
        }
        if (dialog != null) dialog.dismiss();
    }

    /** Runner step `call PlayerTries.status`: prints what the player reports (state, playing, position, url, tracks). */
    public static void status(Activity top, String args) {
        System.out.println("   player: " + describe((PlayerActivity) top));
    }

    static String describe(PlayerActivity activity) {
        if (activity.player == null) return "none";
        androidx.media3.exoplayer.ExoPlayer exo = activity.player.exo;
        StringBuilder tracks = new StringBuilder();
        for (androidx.media3.common.Tracks.Group g : exo.getCurrentTracks().getGroups()) {
            for (int i = 0; i < g.length; i++) {
                androidx.media3.common.Format f = g.getTrackFormat(i);
                tracks.append(' ').append(f.sampleMimeType).append(f.height > 0 ? " " + f.height + "p" : "")
                        .append(f.language != null ? " " + f.language : "").append(g.isTrackSelected(i) ? "*" : "");
            }
        }
        String[] states = {"", "IDLE", "BUFFERING", "READY", "ENDED"};
        return states[exo.getPlaybackState()] + (exo.isPlaying() ? " playing" : "") + " at " + exo.getCurrentPosition() + " ms of "
                + activity.currentItem.title + " <" + activity.streamUrl + ">, tracks:" + tracks;
    }

    /** Lets [ms] pass on the main looper's clock, in short real sleeps for the player's threads. */
    public static void idle(long ms) throws InterruptedException {
        for (long done = 0; done < ms; done += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
