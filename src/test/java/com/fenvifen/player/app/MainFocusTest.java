/*
 * Checks which view gets the first focus on the main screen when the playlist's load finishes only
 * after the first frame. The test imports a list from a ProviderServer and selects it. It then
 * holds the PlaylistDatabase monitor while MainActivity is built and one frame is run, so a load
 * that needs that monitor cannot finish before the frame. After the monitor is released,
 * DetailTest.await waits for the session state, and the focused view is checked.
 */
package com.fenvifen.player.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.ProviderServer;
import unnamed.PlaylistDatabase;
import unnamed.PlaylistFormat;

/** The main screen's first focus when its list loads only after the first frame (a slow disk). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class MainFocusTest {
    @Test
    public void theRailHasFocusWhenTheListLoadsAfterTheFirstFrame() throws Exception {
        // Outside touch mode views take focus as with a remote, and the focus assertion depends on
        // that.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ProviderServer provider = new ProviderServer().start(0);
        App app = (App) RuntimeEnvironment.getApplication();
        PlaylistTries.addList(app, PlaylistFormat.M3U_URL, "Demo", provider.baseUrl() + "/playlist.m3u", "", "");
        // The list is already imported into the database, so the server is not needed for the rest
        // of the test.
        provider.stop();
        app.setPlaylistId(app.getPlayer().listPlaylists().get(0).id);
        // The database helper is held (getReadableDatabase is synchronized on it) until the first
        // frame is drawn, so the list's IO load finishes after it.
        PlaylistDatabase db = app.getPlayer();
        MainActivity main;
        synchronized (db) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // 17 ms of main clock is about one frame at 60 Hz, enough for the first draw while the
            // database is still held.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
        DetailTest.await(() -> main.sessionState != null);
        // The rail's search entry must hold focus even though the cards arrived after the first
        // frame.
        assertEquals(R.id.nav_search, main.getWindow().getCurrentFocus().getId());
    }
}
