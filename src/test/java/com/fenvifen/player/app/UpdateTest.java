/*
 * Robolectric tests for the self-update (download, handing the file to the installer, the
 * installer's results, reopening after the package is replaced) and for restarting open screens
 * after a language change. Before each test, a local MakerServer starts on a free port and the
 * "pair.server" system property points at it. The static install and update state is reset so that
 * no earlier test leaks in. Downloads run off the main thread, so waits alternate real sleeps with
 * main-looper idling. The test and the app share state through the "reopen" preferences ("since",
 * "wanted"), the toasts shown and the queue of started activities.
 */
package com.fenvifen.player.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MakerServer;
import unnamed.UpdateRelease;
import unnamed.UpdateState;

/** Self-update (install, its result, reopening after it) and restarting the screens after a language change. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi", shadows = DeviceInstaller.class)
public class UpdateTest {
    private MakerServer maker;

    @Before
    public void setUp() throws Exception {
        // With the choreographer paused, frame callbacks run only when the main looper's clock is
        // advanced, so nothing animates on its own between a test's steps.
        ShadowChoreographer.setPaused(true);
        DeviceInstaller.reset();
        // UpdateState.running is static and survives between tests; if it were left false from an
        // earlier run, the waits on !UpdateState.running would return at once.
        UpdateState.running = false;
        maker = new MakerServer().start(0);
        // Cleared again in tearDown, so the address of a stopped server never reaches a later
        // test.
        System.setProperty("pair.server", maker.baseUrl());
    }

    @After
    public void tearDown() {
        maker.stop();
        System.clearProperty("pair.server");
    }

    private static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences reopen() {
        return app().getSharedPreferences("reopen", 0);
    }

    /** Runs the main looper in short real steps until done holds (background work: OkHttp, Dispatchers.IO). */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Each step sleeps 20 ms of real time so background threads progress, then runs 20 ms of
        // main-looper time so posted and delayed callbacks fire; 250 steps cap the wait at about 5
        // s.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Re-checks after the loop, so a condition that turned true on the last step still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String text(int id) {
        return app().getString(id);
    }

    /** The installer reports status for the committed session, as the system does. */
    private static void installerReports(int status) throws Exception {
        DeviceInstaller.report(app(), status);
        // Idling delivers the reported status to the app's result handling before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Job 1: the offered release is downloaded from the maker's server and committed to the installer.
    @Test
    public void offeredReleaseIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Taken before the offer, so a "since" written during the install must be at or after it.
        long before = System.currentTimeMillis();
        UpdateTries.offer(app(), maker.baseUrl());
        waitUntil(() -> !UpdateState.running);

        // The server logs each file request as "files/<name> <status>".
        assertTrue(maker.requests.contains("files/update.apk 200"));
        assertNotNull(DeviceInstaller.committed);
        // The bytes written into the installer session must read back as the zip the server built,
        // starting with AndroidManifest.xml.
        try (ZipInputStream apk = new ZipInputStream(new java.io.ByteArrayInputStream(DeviceInstaller.written.toByteArray()))) {
            assertEquals("AndroidManifest.xml", apk.getNextEntry().getName());
        }
        assertTrue(reopen().getLong("since", 0L) >= before);
        // The success path shows no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // Job 2: a failed install shows update_failed; the reopen time is dropped.
    @Test
    public void failedInstallShowsUpdateFailed() throws Exception {
        UpdateTries.offer(app(), maker.baseUrl());
        // 1 is PackageInstaller.STATUS_FAILURE.
        installerReports(1);
        assertEquals(text(R.string.update_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(reopen().contains("since"));
    }

    // Job 3: MY_PACKAGE_REPLACED within the window brings back the start screen without the intro.
    @Test
    public void replacedWithinTheWindowReopensTheStartScreenWithoutIntro() {
        // 60 s before now lies inside the ten-minute window; "wanted" and the overlay permission
        // on the next line satisfy the API 29 rule.
        reopen().edit().putLong("since", System.currentTimeMillis() - 60_000L).putBoolean("wanted", true).apply();
        ShadowSettings.setCanDrawOverlays(true);
        replaced();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly NEW_TASK | CLEAR_TASK, with no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        assertFalse(start.introPlaying);
        assertEquals(View.GONE, start.introView.getVisibility());
        // The broadcast consumes "since", so a second MY_PACKAGE_REPLACED for the same install
        // starts nothing.
        assertFalse(reopen().contains("since"));
    }

    // Job 4: a language change in the settings restarts every open screen, in the new language.
    @Test
    public void languageChangeRestartsTheOpenScreens() {
        app().getPreferences().edit().putInt("terms", 2).apply();
        // A StartActivity must already be open, because the restart only restarts screens that
        // exist.
        Robolectric.buildActivity(StartActivity.class, new Intent().putExtra("no_intro", true)).setup();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.language).performClick();
        // Item 1 of the language dialog is the one the assertion below expects to be stored as
        // "tr".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tr", app().getPreferences().getString("language", ""));

        // nextStarted skips the settings screen's own recreation, which comes first in the queue.
        Intent restart = nextStarted(RestartActivity.class);
        assertEquals(android.os.Process.myPid(), restart.getIntExtra("process", 0));
        Robolectric.buildActivity(RestartActivity.class, restart).setup();
        Intent start = nextStarted(StartActivity.class);
        assertTrue(start.getBooleanExtra("no_intro", false));
        // Unlike the replaced case, only these two flags are required here; other flags may also
        // be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        StartActivity restarted = Robolectric.buildActivity(StartActivity.class, start).setup().get();
        assertEquals("tr", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    // Retry rules: a network failure is tried again after 30 s and after 120 s more, with
    // update_retrying before each wait, then update_failed; the session is abandoned each time.
    @Test
    public void networkFailuresAreRetriedAfterTheDelaysThenReportedFailed() throws Exception {
        // The server answers 404 for any file other than update.apk, so every attempt fails the
        // same way.
        String missing = maker.baseUrl() + "/files/missing.apk";
        UpdateState.start(app(), new UpdateRelease(1000, missing));
        waitUntil(() -> maker.requests.size() == 1);
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(text(R.string.update_retrying), ShadowToast.getTextOfLatestToast());
        // After 29 s the retry is not yet due: the request count stays 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29_000));
        assertEquals(1, maker.requests.size());
        // The last second reaches the 30 s delay and triggers the second attempt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000));
        waitUntil(() -> maker.requests.size() == 2 && ShadowToast.shownToastCount() == 2);
        // The 120 s delay then brings the third and last attempt, after which the run ends with
        // update_failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120_000));
        waitUntil(() -> !UpdateState.running);
        assertEquals(3, maker.requests.size());
        assertEquals("files/missing.apk 404", maker.requests.get(2));
        // Three toasts: update_retrying twice, then update_failed.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(text(R.string.update_failed), ShadowToast.getTextOfLatestToast());
        assertNull(DeviceInstaller.committed);
        // No installer session of the app is left open after the failures.
        assertTrue(app().getPackageManager().getPackageInstaller().getMySessions().isEmpty());
        assertFalse(reopen().contains("since"));
    }

    // A fault that is not a network one (here an address OkHttp refuses) is not retried.
    @Test
    public void otherFaultsAreNotRetried() throws Exception {
        UpdateState.start(app(), new UpdateRelease(1000, "nowhere"));
        waitUntil(() -> !UpdateState.running);
        // Only one toast appears: update_failed, with no update_retrying first.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(text(R.string.update_failed), ShadowToast.getTextOfLatestToast());
        // Three minutes exceed 30 s + 120 s = 150 s, so any scheduled retry would have shown a
        // second toast by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    // Install results: the person's confirmation starts the installer's screen; success and
    // abort show nothing; only success keeps the reopen time.
    @Test
    public void installResults() throws Exception {
        UpdateTries.offer(app(), maker.baseUrl());
        // -1 is STATUS_PENDING_USER_ACTION; the app must then start the confirmation screen, which
        // needs NEW_TASK because it is started outside an activity.
        installerReports(-1);
        Intent confirm = shadowOf(app()).getNextStartedActivity();
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", confirm.getAction());
        assertTrue((confirm.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // 0 is STATUS_SUCCESS and keeps "since"; 3 on the next report is STATUS_FAILURE_ABORTED
        // and drops it.
        installerReports(0);
        assertTrue(reopen().contains("since"));
        installerReports(3);
        assertFalse(reopen().contains("since"));
        assertEquals(0, ShadowToast.shownToastCount());
        // The confirmation was the only activity started; neither success nor abort starts one.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    // Reopen window: up to ten minutes after the install began, not after, not before it (a clock
    // moved back), not without a time; from API 29 only with the person's wish and the overlay
    // permission; and once per install.
    @Test
    public void reopenWindowAndPlatformRules() {
        long now = System.currentTimeMillis();
        ShadowSettings.setCanDrawOverlays(true);
        reopen().edit().putBoolean("wanted", true).apply();
        // 601 s is one second past the 600 s window.
        assertFalse(reopensWith(now - 601_000L));
        // A start time 60 s in the future stands for a clock moved back and must be refused.
        assertFalse(reopensWith(now + 60_000L));
        assertFalse(reopensWith(null));
        reopen().edit().putBoolean("wanted", false).apply();
        assertFalse(reopensWith(now));
        reopen().edit().putBoolean("wanted", true).apply();
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(reopensWith(now));
        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(reopensWith(now));
        // No "since" is written again, so this second broadcast for the same install must start
        // nothing.
        replaced();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /**
     * Writes "since" only when a value is given, sends the broadcast, and takes the next started
     * activity off the queue. It is true only for a start carrying "no_intro", so each call sees
     * only its own start.
     */
    private static boolean reopensWith(Long since) {
        if (since != null) reopen().edit().putLong("since", since).apply();
        replaced();
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next != null && next.getBooleanExtra("no_intro", false);
    }

    // Restart rules: it waits while a main screen is in front, runs once for several changes,
    // and starts nothing when no screen is open.
    @Test
    public void restartWaitsForTheMainScreenAndRunsOnce() {
        Robolectric.buildActivity(StartActivity.class, new Intent().putExtra("no_intro", true)).setup();
        App app = app();
        // While the foreground value is TRUE, the two restartAll calls below must start nothing.
        app.foreground.update(null, Boolean.TRUE);
        app.getActivityTracker().restartAll();
        app.getActivityTracker().restartAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Once the value turns FALSE, one RestartActivity starts for both calls; the assertNull
        // after nextStarted proves there is no second.
        app.foreground.update(null, Boolean.FALSE);
        shadowOf(Looper.getMainLooper()).idle();
        nextStarted(RestartActivity.class);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // The player is released first: a movie's progress is saved before the restart begins.
    @Test
    public void restartReleasesThePlayerFirst() throws Exception {
        stubs.server.ProviderServer provider = new stubs.server.ProviderServer().start(0);
        try {
            stubs.server.StreamMedia.dir();
            PlayerDecoders.install();
            PlaylistTries.addList(app(), unnamed.PlaylistFormat.XTREAM, "Xtream", provider.baseUrl(), "demo", "secret");
            unnamed.Item movie = DetailTries.find(app(), "The Long Road");
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            PlayerActivity player = PlayerTries.open(home, movie, false).get();
            // Waits up to 600 × 50 ms for playback to begin before seeking.
            for (int i = 0; i < 600 && !(player.player != null && player.player.exo.isPlaying()); i++) PlayerTries.idle(50);
            player.player.exo.seekTo(15000);
            // Waits until the position has actually reached 15 000 ms, so the saved progress is
            // known to be at least that.
            for (int i = 0; i < 600 && player.player.exo.getCurrentPosition() < 15000; i++) PlayerTries.idle(50);

            app().getActivityTracker().restartAll();
            // Only peeks, so the RestartActivity start stays in the queue for nextStarted below.
            waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
            // The player field is already null when the restart starts, and its position was saved
            // before that.
            assertNull(player.player);
            assertTrue(app().getPlayer().getResumePosition(movie.url) >= 15000);
            nextStarted(RestartActivity.class);
        } finally {
            provider.stop();
        }
    }

    /** The next activity the app started of that class, skipping others (e.g. the settings' own recreation). */
    private static Intent nextStarted(Class<? extends Activity> cls) {
        Intent next;
        // Intents skipped here are removed from the queue and no longer visible to later checks.
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) return next;
        }
        throw new AssertionError("no " + cls.getSimpleName() + " started");
    }

    private static void replaced() {
        // Aimed at this app's own package; idling delivers it to the receiver before the caller
        // checks what started.
        app().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
