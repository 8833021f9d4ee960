/*
 * Runs the steps of the main screen that come right after the playback and licence checks, which
 * these tests never pass. openChannel opens the live page's current channel in a PlayerActivity
 * through PlayerTries.open, retrying when the player's own load finished it first, and pushes the
 * controller onto AppRunner's stack for later steps. preview launches a PreviewStartTask coroutine
 * in the activity's lifecycle scope, lets two seconds pass, and prints the preview player's state.
 * Both expect the top activity to be MainActivity with its live page built.
 */
package com.fenvifen.player.app;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import unnamed.LivePage;
import unnamed.NavSection;
import unnamed.PreviewStartTask;

/**
 * Main screen tries that begin behind the playback gate: with the licence stand-in refusing,
 * App.isPlaybackAllowed() is false and a picked channel stops at PlaybackCheck.canPlay; these run
 * what comes right after that check (the player started on the item). The check is never passed.
 */
public final class MainTries {
    private MainTries() {
    }

    /** Runner step `call MainTries.openChannel`: the live page's shown channel, opened as pick() does once playback is allowed. */
    public static void openChannel(Activity top, String args) {
        // The live page must already exist in sectionViews, so the runner has to show the live
        // section first.
        LivePage page = (LivePage) ((MainActivity) top).sectionViews.get(NavSection.LIVE);
        // PlayerTries.open cancels the player's load before its own gate; when that load wins the race
        // (a fast IO load), the player has already finished: try again.
        org.robolectric.android.controller.ActivityController<PlayerActivity> player = PlayerTries.open(top, page.getCurrent(), false);
        // Up to five fresh tries are made while the player has already finished; if all five lose,
        // the last finished one is pushed.
        for (int i = 0; i < 5 && player.get().isFinishing(); i++) {
            // Each lost controller is fully torn down before another player opens.
            player.pause().stop().destroy();
            player = PlayerTries.open(top, page.getCurrent(), false);
        }
        // Pushing the controller lets later runner steps act on the player as the top activity.
        AppRunner.current.push(player);
    }

    /**
     * Runner step `call MainTries.preview`: the shown channel's preview, started as previewItem does
     * once the licence is active (LicenseManager.isActive stays false here); prints the preview player.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void preview(Activity top, String args) throws Exception {
        LivePage page = (LivePage) ((MainActivity) top).sectionViews.get(NavSection.LIVE);
        // The task is the coroutine's block; the raw Function2 cast lets Java pass it to launch.
        // The lifecycle scope cancels it if the activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope((MainActivity) top), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (Function2) new PreviewStartTask(0L, page, page.getCurrent(), null));
        // Two seconds of clock and IO time for the preview to prepare and start.
        PlayerTries.idle(2000);
        androidx.media3.exoplayer.ExoPlayer player = page.getPlayer();
        // Indexed by the player's playback state constants, which run from 1 to 4; index 0 is
        // never read for a valid state.
        String[] states = {"", "IDLE", "BUFFERING", "READY", "ENDED"};
        // The last part reports whether the page's preview view shows this same player.
        System.out.println("   preview: " + (player == null ? "none" : states[player.getPlaybackState()] + (player.isPlaying() ? " playing " : " ")
                + page.getCurrent().name + " in the page's preview view: " + (page.getPreviewView().getPlayer() == player)));
    }
}
