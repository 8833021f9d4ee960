/*
 * Tests pairing against a MakerServer, with a ProviderServer for the lists a phone sends. Setup
 * starts both servers, publishes the maker's address in "pair.server", leaves touch mode, and
 * stores the device id as the licence refresh would. pairScreen opens PairActivity and waits for
 * an eight-digit code and its first poll. Phone actions go through PairTries.send, and the
 * server's request log is counted to check polls, codes and acks. The clock helpers until, run and
 * jump advance the paused main looper, with real sleeps in between, so timed polls and HTTP calls
 * on other threads interleave as they would on a device.
 */
package com.fenvifen.player.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.MakerServer;
import stubs.server.ProviderServer;
import unnamed.AppContainer;
import unnamed.ImportRequest;
import unnamed.PlaylistFormat;

/**
 * Pairing (issue 9) against the maker's stand-in: the pairing screen, the session, lists sent from
 * the phone (through the stand-in's phone endpoint, for the code in the QR on screen); then the
 * session's state and backoff rules. The stand-in refuses the licence, so each test begins behind
 * that refusal with the device id stored as the refresh would (SupportTries.device).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PairingTest {
    /**
     * Its requests log, codeSeconds and silentSeconds are read and set directly by the tests.
     */
    private MakerServer maker;
    private ProviderServer provider;
    private App app;
    /**
     * The id SupportTries.device stored; the QR and the device field must show it.
     */
    private String device;

    @Before
    public void startStandIns() throws Exception {
        maker = new MakerServer().start(0);
        provider = new ProviderServer().start(0);
        // Both the app and PairTries.post read the server address from this property.
        System.setProperty("pair.server", maker.baseUrl());
        app = (App) RuntimeEnvironment.getApplication();
        // A TV has no touch screen: its windows are never in touch mode.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        device = SupportTries.device(app, maker.baseUrl());
    }

    @After
    public void stopStandIns() {
        maker.stop();
        provider.stop();
        System.clearProperty("pair.server");
    }

    /** Lets the main looper's clock run in small steps while the app's calls finish in real time. */
    private static void until(BooleanSupplier done) {
        // Up to 400 turns of at least 20 ms real sleep each; the final assertion fails the test if
        // the condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) pass(20);
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void pass(long ms) {
        try {
            // Real sleep gives background threads and HTTP calls time to finish before the looper
            // runs their posted results.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // With 0 ms, idleFor runs only tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets ms of the main clock pass in 250 ms steps, each with time for the calls it starts. */
    private static void run(long ms) {
        // Example: run(5000) makes 20 steps of 250 ms. Each is followed by pass(0), so a poll
        // fired in that step has its answer handled before the next timer.
        for (long t = 0; t < ms; t += 250) {
            pass(250);
            pass(0);
        }
    }

    /** Lets ms of the main clock pass at once, then time for any call that started. */
    private static void jump(long ms) {
        // All timers due within ms fire in one go, before any answer returns; the ten pass(0)
        // turns then give about 200 ms of real time for the calls they started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        for (int i = 0; i < 10; i++) pass(0);
    }

    private static String text(PairActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int count(String request) {
        synchronized (maker.requests) {
            // Counts exact entries such as "pair/poll 200" while holding the list's monitor.
            return (int) maker.requests.stream().filter(request::equals).count();
        }
    }

    /** The pairing screen as the picker's "Receive from phone" tile opens it, once it shows a code. */
    private PairActivity pairScreen() {
        PairActivity a = Robolectric.buildActivity(PairActivity.class, new Intent(app, PairActivity.class)).setup().get();
        // Exactly one successful poll means the screen has started its polling cycle, which the
        // polling tests count from.
        until(() -> text(a, R.id.code).matches("\\d{8}") && count("pair/poll 200") == 1);
        pass(0);
        return a;
    }

    private static JsonObject item(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /** The list report the TV last uploaded for the phone's key k1, as the phone page reads it. */
    private static JsonObject phoneState(PairActivity a) throws Exception {
        // A state request with the reply key k1 returns the TV's last upload for that key under
        // "state".
        return PairTries.send(a, item("{\"op\":\"state\",\"key\":\"k1\"}")).getAsJsonObject("state");
    }

    private static String done(PairActivity a) {
        try {
            JsonObject state = phoneState(a);
            // Gives "" while nothing has been uploaded or no outcome is recorded yet, so until()
            // can keep waiting.
            return state == null || !state.has("done") ? "" : state.getAsJsonObject("done").get("kind").getAsString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private ImportRequest list(String name) {
        List<ImportRequest> lists = app.getPlayer().listPlaylists();
        // Null when no stored list has that name.
        return lists.stream().filter(l -> l.name.equals(name)).findFirst().orElse(null);
    }

    private void addDemo() throws Exception {
        PlaylistTries.addList(app, PlaylistFormat.M3U_URL, "Demo", provider.baseUrl() + "/playlist.m3u", "", "");
        // 42 items is the count of the M3U list from the ProviderServer; the Xtream import later
        // gives 38.
        assertEquals(42, list("Demo").itemCount);
    }

    // Job 1: the pairing screen.

    @Test
    public void pairScreenShowsCodeQrAndDeviceIdAndCopiesTheId() throws Exception {
        PairActivity a = pairScreen();
        String code = text(a, R.id.code);
        // The QR carries the device id without its colons, plus the code on screen.
        assertEquals("https://pair.app.example/#d=" + device.replace(":", "") + "&c=" + code, PairTries.scan((ImageView) a.findViewById(R.id.qr)));
        assertEquals(device, text(a, R.id.device));
        assertEquals(a.getString(R.string.pair_step, "pair.app.example"), text(a, R.id.step));
        assertEquals(a.getString(R.string.pair_renew), text(a, R.id.renew));

        a.findViewById(R.id.copy_device).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the full device id, colons included, on the clipboard.
        assertEquals(device, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Nothing was saved: Close just closes.
        a.findViewById(R.id.close).performClick();
        assertTrue(a.isFinishing());
        // No activity is started on close when nothing was saved, unlike after an import.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // Job 2: the session.

    @Test
    public void sessionFollowsThePhoneAndRenewsAnExpiredCode() throws Exception {
        PairActivity a = pairScreen();
        // The phone opens the page: connected at the next poll.
        assertFalse(PairTries.send(a, item("{\"op\":\"state\"}")).has("error"));
        // Five seconds covers at least one poll at the unpaired interval, at which the connection
        // is seen.
        run(5000);
        until(() -> text(a, R.id.status).equals(a.getString(R.string.pair_connected)));
        // No word from the phone for a while: silent.
        maker.silentSeconds = 1;
        // The server measures silence in real time, so a 2.1 s real sleep passes the 1 s limit.
        Thread.sleep(2100);
        run(3000);
        until(() -> text(a, R.id.status).equals(a.getString(R.string.pair_silent)));

        // A new code on demand; this one lasts 2 s.
        maker.codeSeconds = 2;
        a.findViewById(R.id.renew).performClick();
        until(() -> count("pair/code 200") == 2 && text(a, R.id.code).matches("\\d{8}"));
        // Only the renewed code was meant to be short-lived; later codes get a long lifetime
        // again.
        maker.codeSeconds = 600;
        String second = text(a, R.id.code);
        assertEquals(a.getString(R.string.pair_waiting), text(a, R.id.status));

        // Expired: the phone is refused, and the screen gets a new code at its next turn.
        Thread.sleep(2100);
        assertEquals("expired", PairTries.send(a, item("{\"op\":\"state\"}")).get("error").getAsString());
        run(5000);
        until(() -> text(a, R.id.code).matches("\\d{8}") && !text(a, R.id.code).equals(second));
        // Three codes: the first, the renewed one, and the one fetched after expiry.
        assertEquals(3, count("pair/code 200"));

        // The phone closes the session.
        assertFalse(PairTries.send(a, item("{\"op\":\"close\"}")).has("error"));
        run(5000);
        until(() -> text(a, R.id.status).equals(a.getString(R.string.pair_closed)));
        // After the session closes, focus lands on the renew button so a remote can start again at
        // once.
        assertTrue(a.findViewById(R.id.renew).isFocused());
    }

    // Job 3: lists sent from the phone.

    @Test
    public void listFromThePhoneIsImportedAcknowledgedReportedAndShownInThePicker() throws Exception {
        // With the current terms version accepted, the import after the phone's item can go
        // through.
        app.getPreferences().edit().putInt("terms", AppContainer.TERMS_VERSION).commit();
        // The phone's Xtream login for "Demo" replaces the existing M3U list of that name, so the
        // count drops from 42 to 38.
        addDemo();
        PairActivity a = pairScreen();
        // The phone page connects with its reply key, then sends an Xtream login for "Demo".
        PairTries.send(a, item("{\"op\":\"report\",\"key\":\"k1\"}"));
        PairTries.send(a, item("{\"op\":\"add\",\"name\":\"Demo\",\"type\":\"xtream\",\"url\":\"" + provider.baseUrl()
                + "\",\"username\":\"demo\",\"password\":\"secret\",\"key\":\"k1\"}"));
        run(5000);
        until(() -> text(a, R.id.status).equals(a.getString(R.string.pair_saved, "Demo")));
        assertEquals(PlaylistFormat.XTREAM, list("Demo").source.type);
        assertEquals(38, list("Demo").itemCount);
        // Once a list is saved, the renew button offers to add a new one.
        assertEquals(a.getString(R.string.pair_add_new), text(a, R.id.renew));
        // Both items acknowledged; the phone reads the lists the TV uploaded.
        assertEquals(2, count("ack 200"));
        JsonObject state = PairTries.send(a, item("{\"op\":\"state\",\"key\":\"k1\"}")).getAsJsonObject("state");
        assertEquals("saved", state.getAsJsonObject("done").get("kind").getAsString());
        assertEquals("xtream", state.getAsJsonArray("lists").get(0).getAsJsonObject().get("type").getAsString());

        // Close goes to the start screen, which shows the list.
        a.findViewById(R.id.close).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("no_intro", false));
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        until(() -> start.listAdapter.items.size() == 1);
        assertEquals("Demo", start.listAdapter.items.get(0).name);
        assertEquals(38, start.listAdapter.items.get(0).itemCount);
    }

    // Rules: the lists' outcomes.

    @Test
    public void licenceGateRefusesANewListDeleteRemovesOrReportsMissing() throws Exception {
        addDemo();
        PairActivity a = pairScreen();
        PairTries.send(a, item("{\"op\":\"report\",\"key\":\"k1\"}"));
        PairTries.send(a, item("{\"op\":\"add\",\"name\":\"News\",\"url\":\"" + provider.baseUrl() + "/playlist.m3u\",\"key\":\"k1\"}"));
        run(5000);
        // With the licence refused, only one list is allowed, and Demo already takes that place.
        String refused = "News: " + a.getString(R.string.trial_one_list);
        until(() -> text(a, R.id.status).equals(refused));
        assertNull(list("News"));
        JsonObject state = PairTries.send(a, item("{\"op\":\"state\",\"key\":\"k1\"}")).getAsJsonObject("state");
        // The uploaded state tells the phone it cannot add further lists.
        assertFalse(state.get("canAdd").getAsBoolean());
        assertEquals("failed", state.getAsJsonObject("done").get("kind").getAsString());

        PairTries.send(a, item("{\"op\":\"delete\",\"name\":\"Gone\",\"key\":\"k1\"}"));
        run(3000);
        // Deleting a name that has no list reports missing instead of failing.
        until(() -> done(a).equals("missing"));

        PairTries.send(a, item("{\"op\":\"delete\",\"name\":\"Demo\",\"key\":\"k1\"}"));
        run(3000);
        until(() -> text(a, R.id.status).equals(a.getString(R.string.pair_deleted, "Demo")));
        assertNull(list("Demo"));
    }

    /**
     * Without a report key there is no phone session to reply to, so the screen closes and the
     * start screen does the import.
     */
    @Test
    public void withoutAPhoneSessionListsAreImportedFromTheStartScreen() throws Exception {
        addDemo();
        PairActivity a = pairScreen();
        PairTries.send(a, item("{\"op\":\"add\",\"name\":\"Demo\",\"type\":\"xtream\",\"url\":\"" + provider.baseUrl()
                + "\",\"username\":\"demo\",\"password\":\"secret\"}"));
        run(5000);
        until(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // The item is still acknowledged once, though nothing is reported back.
        until(() -> count("ack 200") == 1);
        until(() -> list("Demo").source.type == PlaylistFormat.XTREAM);
    }

    // Rules: polling and backoff.

    @Test
    public void pollsEveryFiveSecondsAloneAndEveryThreeWithAPhone() throws Exception {
        PairActivity a = pairScreen();
        int polls = count("pair/poll 200");
        // 4.5 s without a poll, then one more second crosses the five-second interval.
        jump(4500);
        assertEquals(polls, count("pair/poll 200"));
        run(1000);
        until(() -> count("pair/poll 200") == polls + 1);

        PairTries.send(a, item("{\"op\":\"state\"}"));
        run(5000);
        until(() -> text(a, R.id.status).equals(a.getString(R.string.pair_connected)));
        int connected = count("pair/poll 200");
        // 2.5 s without a poll, then one more second crosses the three-second interval used with a
        // phone.
        jump(2500);
        assertEquals(connected, count("pair/poll 200"));
        run(1000);
        until(() -> count("pair/poll 200") == connected + 1);
    }

    @Test
    public void tooManyCodesLockForAMinute() {
        PairActivity a = pairScreen();
        // Codes 2 to 10 are renewed one by one after the first, so ten codes are issued before the
        // next request is refused.
        for (int i = 2; i <= 10; i++) {
            int n = i;
            a.findViewById(R.id.renew).performClick();
            until(() -> count("pair/code 200") == n && text(a, R.id.code).matches("\\d{8}"));
        }
        a.findViewById(R.id.renew).performClick();
        until(() -> text(a, R.id.status).equals(a.getString(R.string.pair_locked)));
        // The eleventh request gets 429, and the screen shows the locked status instead of a code.
        assertEquals(1, count("pair/code 429"));
        assertTrue(a.findViewById(R.id.renew).isFocused());
        int requests = maker.requests.size();
        // 59 s at once: no request may reach the server while the minute's lock lasts.
        jump(59000);
        assertEquals(requests, maker.requests.size());
        run(1500);
        // Past the minute the screen asks again, and the server still answers 429.
        until(() -> count("pair/code 429") == 2);
    }

    @Test
    public void unreachableServerIsShownAndTriedAgainAfterFifteenSeconds() throws Exception {
        PairActivity a = pairScreen();
        // The port is kept so the server can be restarted at the same address the app already
        // uses.
        int port = java.net.URI.create(maker.baseUrl()).getPort();
        maker.stop();
        run(5000);
        until(() -> text(a, R.id.status).equals(a.getString(R.string.server_unreachable)));
        assertTrue(a.findViewById(R.id.renew).isFocused());

        maker.start(port);
        int polls = count("pair/poll 200");
        // 14 s without a poll, then 1.5 s more passes the fifteen-second retry.
        jump(14000);
        assertEquals(polls, count("pair/poll 200"));
        run(1500);
        // The first successful call after the retry puts the screen back to waiting.
        until(() -> text(a, R.id.status).equals(a.getString(R.string.pair_waiting)));
    }

    // Rules: the parental PIN.

    @Test
    public void withAParentalPinCodesManageListsOnlyOnceThePinIsGiven() throws Exception {
        // commit stores the PIN before the pairing screen reads it on creation.
        app.getSharedPreferences("parental", 0).edit().putString("pin", "1234").commit();
        PairActivity a = pairScreen();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Before the PIN is given, the server answers every add with the locked error.
        assertEquals("locked", PairTries.send(a, item("{\"op\":\"add\",\"name\":\"Demo\",\"url\":\"http://x/\"}")).get("error").getAsString());

        PairTries.pin(a, "1234");
        // The correct PIN sets unlocked.
        assertTrue(a.unlocked);
        String locked = text(a, R.id.code);
        a.findViewById(R.id.renew).performClick();
        // Renewing after the unlock replaces the code shown before it.
        until(() -> text(a, R.id.code).matches("\\d{8}") && !text(a, R.id.code).equals(locked));
        // With the new code, an add is accepted and its answer carries an id.
        assertTrue(PairTries.send(a, item("{\"op\":\"add\",\"name\":\"Demo\",\"url\":\"http://x/\"}")).has("id"));
    }
}
