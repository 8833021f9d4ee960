/*
 * Checks that when the maker's server refuses the licence refresh, the app keeps every licence and
 * playback gate closed. Setup starts a MakerServer and publishes its base URL in the "pair.server"
 * system property; teardown stops it and clears the property. The test accepts the terms and
 * starts StartActivity so the periodic check runs. It then polls the server's request log until
 * the refused hello call shows up, and asserts the resulting licence state.
 */
package com.fenvifen.player.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.MakerServer;
import unnamed.LicenseManager;
import unnamed.LicenseState;

/** The licence check against the maker's server stand-in, which always refuses. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    private MakerServer maker;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, so the address is read from baseUrl() only
        // after start.
        maker = new MakerServer().start(0);
        System.setProperty("pair.server", maker.baseUrl());
    }

    @After
    public void stopServer() {
        maker.stop();
        // Clearing the property keeps a later test from picking up this test's server address.
        System.clearProperty("pair.server");
    }

    @Test
    public void refusedRefreshKeepsEveryGateClosed() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // Storing terms as accepted matters because the periodic check only begins once they are.
        app.getPreferences().edit().putInt("terms", 2).commit();
        Robolectric.buildActivity(StartActivity.class).setup();
        // The periodic check runs once the terms are accepted: the stand-in refuses the hello call.
        for (int i = 0; i < 400 && !maker.requests.contains("hello 403"); i++) {
            // Each turn gives the network call 20 ms of real time and moves the paused main looper
            // 200 ms. At most 400 turns are made, about 8 s of real sleep.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // If no refusal arrived, the log of requests in the failure message shows what the app did
        // call.
        assertTrue(maker.requests.toString(), maker.requests.contains("hello 403"));

        // getDatabase is the object that answers the licence questions asserted below.
        LicenseManager licence = app.getDatabase();
        assertEquals(LicenseState.None.INSTANCE, licence.getLicenseState());
        assertFalse(licence.isLicensed());
        assertFalse(licence.isAllowed(0));
        assertFalse(app.isPlaybackAllowed());
    }
}
