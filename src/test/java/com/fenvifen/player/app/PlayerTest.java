package com.fenvifen.player.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.media3.common.Player;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.MakerServer;
import stubs.server.ProviderServer;
import stubs.server.StreamMedia;
import unnamed.Item;
import unnamed.PlaybackError;
import unnamed.PlayerEventListener;
import unnamed.PlaylistFormat;

/** The player (PlayerActivity) with the provider stand-in's streams, opened behind the playback gate (PlayerTries). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class PlayerTest {
    private MakerServer maker;
    private ProviderServer provider;
    private App app;
    private android.app.Activity home;

    @Before
    public void setUp() throws Exception {
        maker = new MakerServer().start(0);
        provider = new ProviderServer().start(0);
        System.setProperty("pair.server", maker.baseUrl());
        StreamMedia.dir();
        PlayerDecoders.install();
        app = (App) RuntimeEnvironment.getApplication();
        home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        provider.stop();
        maker.stop();
        System.clearProperty("pair.server");
    }

    private Item xtream(String name) throws Exception {
        PlaylistTries.addList(app, PlaylistFormat.XTREAM, "Xtream", provider.baseUrl(), "demo", "secret");
        return DetailTries.find(app, name);
    }

    private Item tv(String name) throws Exception {
        PlayerTries.addTv(home, "TV " + provider.baseUrl());
        return DetailTries.find(app, name);
    }

    /** Waits (player threads in real time, the looper's clock in steps) until the condition holds. */
    private static void until(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) PlayerTries.idle(50);
        assertTrue(what, condition.getAsBoolean());
    }

    private static boolean playing(PlayerActivity a) {
        return a.player != null && a.player.exo.getPlaybackState() == Player.STATE_READY && a.player.exo.isPlaying();
    }

    private static void key(PlayerActivity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRefusedPlaybackGateClosesThePlayerAtStart() throws Exception {
        Item movie = xtream("The Long Road");
        PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(app, PlayerActivity.class).putExtra("item", movie.id)).setup().get();
        until("finished", a::isFinishing);
        assertEquals(null, a.player);
    }

    @Test
    public void aMovieResolvesItsXtreamAddressPlaysAndResumesWhereItStopped() throws Exception {
        Item movie = xtream("The Long Road");
        ActivityController<PlayerActivity> c = PlayerTries.open(home, movie, false);
        PlayerActivity a = c.get();
        until("playing", () -> playing(a));
        assertEquals(provider.baseUrl() + "/movie/demo/secret/501.mp4", a.streamUrl);
        a.player.exo.seekTo(15000);
        until("seeked", () -> playing(a) && a.player.exo.getCurrentPosition() >= 15000);
        c.pause().stop();
        until("progress saved", () -> app.getPlayer().getResumePosition(movie.url) >= 15000);
        c.destroy();

        PlayerActivity again = PlayerTries.open(home, movie, false).get();
        until("playing again", () -> playing(again));
        assertTrue(again.player.exo.getCurrentPosition() >= 15000);
    }

    @Test
    public void aLiveChannelPlaysZapsToTheNextAndOpensThePanel() throws Exception {
        Item news = tv("Daily News HD");
        PlayerActivity a = PlayerTries.open(home, news, false).get();
        until("playing", () -> playing(a));
        assertEquals(View.VISIBLE, a.playerView.getVisibility());
        assertTrue(a.streamUrl.endsWith("/live/demo/secret/101.m3u8"));
        // The quality dialog's tracks: the HLS stream's 720p and 360p variants.
        assertEquals(2, unnamed.TrackUtils.getTracks(a.player, androidx.media3.common.C.TRACK_TYPE_VIDEO).size());
        a.playerView.hideController();
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        until("zapped", () -> "World Report HD".equals(a.currentItem.title) && playing(a));
        assertTrue(a.streamUrl.endsWith("/live/demo/secret/102.m3u8"));
        assertEquals("World Report HD", ((TextView) a.banner).getText().toString());
        a.playerView.hideController();
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        PlayerTries.idle(500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.channel_panel).getVisibility());
    }

    @Test
    public void theEndOfAnEpisodeBringsTheNextCardThenTheNextEpisode() throws Exception {
        Item series = xtream("Harbour Town");
        unnamed.DetailSupportKt.fetchInfo(app, series);
        Item first = app.getPlayer().listEpisodes(series.id).get(0);
        PlayerActivity a = PlayerTries.open(home, first, true).get();
        until("playing", () -> playing(a));
        a.player.exo.seekTo(7000);
        until("next card", () -> a.nextCard.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) a.findViewById(R.id.next_name)).getText().toString().contains("E"));
        until("next episode", () -> a.currentItem.id != first.id && playing(a));
        assertEquals(2, a.currentItem.number);
    }

    @Test
    public void theMenuReloadsInPlaceAndTheAudioDialogListsTheStreamsTracks() throws Exception {
        Item movie = xtream("The Long Road");
        PlayerActivity a = PlayerTries.open(home, movie, false).get();
        until("playing", () -> playing(a));
        key(a, KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, a.findViewById(R.id.menu).getVisibility());
        // Center on the focused Reload: the menu hides and the movie carries on from where it was.
        a.player.exo.seekTo(15000);
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, a.findViewById(R.id.menu).getVisibility());
        until("reloaded", () -> playing(a));
        assertTrue(a.player.exo.getCurrentPosition() >= 15000);
        key(a, KeyEvent.KEYCODE_MENU);
        // The quality button stays behind the playback gate (DeviceChecks.isSupported): no dialog.
        a.findViewById(R.id.menu_quality).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
        a.findViewById(R.id.menu_audio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ListView list = dialog.getListView();
        assertEquals(3, list.getAdapter().getCount());
        String rows = list.getAdapter().getItem(0) + " | " + list.getAdapter().getItem(1);
        assertTrue(rows, rows.contains("English") && rows.contains("French"));
    }

    @Test
    public void aBrokenMovieAddressShowsTheReopeningBannerThenTheErrorBox() throws Exception {
        Item lost = tv("Lost Film");
        PlayerActivity a = PlayerTries.open(home, lost, false).get();
        until("reopening", () -> a.getString(R.string.reopening).equals(((TextView) a.banner).getText().toString()));
        until("error box", () -> a.errorBox.getVisibility() == View.VISIBLE);
        String text = ((TextView) a.findViewById(R.id.error_text)).getText().toString();
        assertTrue(text, text.contains("ERROR_CODE_IO_BAD_HTTP_STATUS"));
    }

    @Test
    public void retryRulesOfALiveHlsStream() throws Exception {
        Item news = tv("Daily News HD");
        PlayerActivity a = PlayerTries.open(home, news, false).get();
        until("playing", () -> playing(a));
        PlayerEventListener listener = new PlayerEventListener(a);
        // Behind the live window: back to the live edge, same address.
        listener.onPlayerError(new PlaybackError(0, null, 1002));
        assertTrue(a.streamUrl.endsWith("101.m3u8"));
        // A stream that fails once is restarted as it is (at most three times) ...
        listener.onPlayerError(new PlaybackError(0, null, 2004));
        assertEquals(1, a.retryCount);
        assertTrue(a.switchJob != null);
        // ... and a retried live HLS stream falls back to its .ts address without the HLS type.
        a.retriedStream = true;
        listener.onPlayerError(new PlaybackError(0, null, 2004));
        assertTrue(a.streamUrl, a.streamUrl.endsWith("/live/demo/secret/101.ts"));
        assertTrue(!a.useHlsMime);
        until("playing the TS address", () -> playing(a));
        // An unsupported container is tried once more as HLS.
        listener.onPlayerError(new PlaybackError(0, null, 3003));
        assertTrue(a.useHlsMime);
        // Three live restarts in a row, then the error box with the error's name.
        a.retriedStream = false;
        a.retryCount = 3;
        listener.onPlayerError(new PlaybackError(0, null, 2001));
        assertEquals(View.VISIBLE, a.errorBox.getVisibility());
        assertTrue(((TextView) a.findViewById(R.id.error_text)).getText().toString().contains("ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"));
    }

    @Test
    public void retryPlansOfAMovieAndTheQualityChoice() throws Exception {
        Item movie = xtream("The Long Road");
        PlayerActivity a = PlayerTries.open(home, movie, false).get();
        until("playing", () -> playing(a));
        PlayerEventListener listener = new PlayerEventListener(a);
        // Immediate errors get four plans in a row, then the error box.
        for (int i = 0; i < 4; i++) {
            listener.onPlayerError(new PlaybackError(0, null, 1003));
            assertEquals(i + 1, a.errorCount);
            assertEquals(a.getString(R.string.reopening), ((TextView) a.banner).getText().toString());
        }
        listener.onPlayerError(new PlaybackError(0, null, 1003));
        assertEquals(View.VISIBLE, a.errorBox.getVisibility());
        // A read past the end is retried twice, moved back by 30 s each time, then shown.
        a.errorBox.setVisibility(View.GONE);
        a.errorCount = 0;
        listener.onPlayerError(new PlaybackError(0, null, 2008));
        listener.onPlayerError(new PlaybackError(0, null, 2008));
        assertEquals(2, a.errorCount);
        listener.onPlayerError(new PlaybackError(0, null, 2008));
        assertEquals(View.VISIBLE, a.errorBox.getVisibility());

        // Quality: the enum order the "quality" preference indexes, and a picked limit caps the player.
        assertEquals("AUTO,P2160,P1080,P720,P480", names());
        new unnamed.TrackSelectionCallback(a, unnamed.TrackSelection.values()[0], (byte) 10).invoke(unnamed.TrackSelection.values()[4]);
        assertEquals(4, app.getPreferences().getInt("quality", 0));
        assertEquals(480, a.player.exo.getTrackSelectionParameters().maxVideoHeight);
    }

    private static String names() {
        StringBuilder b = new StringBuilder();
        for (unnamed.TrackSelection t : unnamed.TrackSelection.values()) b.append(b.length() > 0 ? "," : "").append(t.name());
        return b.toString();
    }
}
