/*
 * Robolectric tests of the support screens against a local MakerServer started anew for each test,
 * its address given to the app through pair.server. Before each test SupportTries.device runs the
 * refused licence check and stores the device id, so the screens open as a device the server
 * knows. Each test fixes the device type with SupportTries.features, opens SupportActivity or
 * SupportQrActivity, and drives them through until(), which both sleeps in real time for the app's
 * background calls and advances the main looper's clock for its posted work. Staff replies and
 * closing go straight to the server through SupportTries, and the reply job is run by hand.
 */
package com.fenvifen.player.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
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
import org.robolectric.shadows.ShadowToast;

import stubs.server.MakerServer;

/**
 * Support (issue 10) against the maker's stand-in: SupportActivity on a touch device, the appeal,
 * SupportQrActivity on a TV, the reply job; then the error paths. The stand-in refuses the licence,
 * so each test begins behind that refusal with the device id stored as the refresh would
 * (SupportTries.device); the screens open from the Intent of the notice's button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class SupportTest {
    private MakerServer maker;
    private App app;

    @Before
    public void startMaker() throws Exception {
        // A new MakerServer per test, so server-side state from one test does not reach the next.
        maker = new MakerServer().start(0);
        System.setProperty("pair.server", maker.baseUrl());
        app = (App) RuntimeEnvironment.getApplication();
        // Must come after the property is set, since the licence check inside it reaches the
        // server through pair.server.
        SupportTries.device(app, maker.baseUrl());
    }

    @After
    public void stopMaker() {
        maker.stop();
        System.clearProperty("pair.server");
    }

    /** The Intent the licence notice's contact/appeal button starts (StartClickListener 6). */
    private Intent contact() {
        return new Intent(app, SupportActivity.class);
    }

    private SupportActivity touchSupport() {
        SupportTries.features(true);
        // Touch must be set before the activity is built; otherwise it hands over to the QR
        // screen, as the TV test shows.
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class, contact()).setup().get();
        // formState is set once the thread has loaded from the server, so callers can fill and
        // read the form after this returns.
        until(() -> activity.formState != null);
        return activity;
    }

    /** Lets the main looper's clock run while the app's background calls finish in real time. */
    private static void until(BooleanSupplier done) {
        // At most 400 rounds of pass(20): about 8 s of real sleep and 8 s of looper clock before
        // the assertion reports a time-out.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) pass(20);
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void pass(long ms) {
        try {
            // Real sleep is capped at 20 ms while the clock moves the full amount, so pass(10_000)
            // waits 20 ms in real time but runs 10 s of posted delays.
            Thread.sleep(Math.min(ms, 20));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Fills the form and presses Send; waits for the task's toast. */
    private static String send(SupportActivity a, String message, String answer) {
        ((EditText) a.findViewById(R.id.message_text)).setText(message);
        ((EditText) a.findViewById(R.id.answer)).setText(answer);
        // The toast record is cleared first so the wait below sees only this send's toast.
        ShadowToast.reset();
        a.findViewById(R.id.send).performClick();
        // Waiting also for connecting to drop makes sure the send has finished, not just shown its
        // toast.
        until(() -> ShadowToast.getLatestToast() != null && !a.connecting);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String rightAnswer(SupportActivity a) {
        // The stand-in asks "(n+2) + 3" for a thread of n messages.
        return String.valueOf(a.formState.messages.size() + 5);
    }

    private static String threadRow(Activity a, int i) {
        return ((TextView) ((LinearLayout) a.findViewById(R.id.thread)).getChildAt(i)).getText().toString();
    }

    private boolean replyJobScheduled() {
        // 7 is the id the reply job is scheduled under; a null pending job means it was never
        // scheduled or has been cancelled.
        return app.getSystemService(JobScheduler.class).getPendingJob(7) != null;
    }

    @Test
    public void touchDeviceSendsAMessageThatShowsInTheThread() {
        SupportActivity a = touchSupport();
        // The refusing stand-in leaves the licence None: support, not appeal.
        assertEquals(a.getString(R.string.support_title), text(a, R.id.heading));
        assertEquals(View.VISIBLE, a.findViewById(R.id.form).getVisibility());
        // A fresh thread allows three questions, shown as 3 left.
        assertEquals(a.getString(R.string.questions_left, 3), text(a, R.id.left));
        assertEquals(a.getString(R.string.support_question, "2 + 3"), text(a, R.id.question));

        ((EditText) a.findViewById(R.id.name)).setText("Ann");
        assertEquals(a.getString(R.string.support_sent), send(a, "My list does not load", "5"));
        // The toast can come before the thread redraws, so the row count is waited for on its own.
        until(() -> ((LinearLayout) a.findViewById(R.id.thread)).getChildCount() == 1);
        assertEquals("My list does not load", threadRow(a, 0));
        assertEquals("", text(a, R.id.message_text));
        // After a successful send the message field is emptied, the count drops to 2 and the next
        // question is '3 + 3'.
        assertEquals(a.getString(R.string.questions_left, 2), text(a, R.id.left));
        assertEquals(a.getString(R.string.support_question, "3 + 3"), text(a, R.id.question));
        assertTrue(replyJobScheduled());
    }

    @Test
    public void appealIsSentAndHasItsOwnLimit() {
        SupportActivity a = touchSupport();
        ((EditText) a.findViewById(R.id.message_text)).setText("Please unblock this device");
        ((EditText) a.findViewById(R.id.answer)).setText("5");
        // Send as SupportClickListener sends it while the licence is blocked (isAppeal true).
        SupportTries.appeal(a, "");
        until(() -> ShadowToast.getLatestToast() != null && !a.connecting);
        assertEquals(a.getString(R.string.support_sent), ShadowToast.getTextOfLatestToast());
        // appealsLeft reaches 0 after one appeal, while the questions keep their count of 3.
        until(() -> a.formState.appealsLeft == 0);
        // Questions are untouched; appeals have their own count and their own limit message.
        assertEquals(3, a.formState.questionsLeft);
        // describeRemaining with true gives the appeals line, here with the zero count.
        assertEquals(a.getString(R.string.appeals_left, 0), unnamed.LayoutUtils.describeRemaining(a, a.formState, true));

        ((EditText) a.findViewById(R.id.message_text)).setText("Please look again");
        ((EditText) a.findViewById(R.id.answer)).setText(rightAnswer(a));
        ShadowToast.reset();
        SupportTries.appeal(a, "");
        until(() -> ShadowToast.getLatestToast() != null && !a.connecting);
        assertEquals(a.getString(R.string.support_appeal_limit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tvShowsThreadCodeQrAndNewRepliesAndRenewsTheCode() throws Exception {
        SupportTries.features(false);
        // The notice's button on a TV: SupportActivity hands over to the QR screen.
        SupportActivity redirect = Robolectric.buildActivity(SupportActivity.class, contact()).setup().get();
        // On a leanback device without touch, SupportActivity finishes at once and starts
        // SupportQrActivity; the recorded Intent is reused to open it.
        assertTrue(redirect.isFinishing());
        Intent next = shadowOf(redirect).getNextStartedActivity();
        assertEquals(SupportQrActivity.class.getName(), next.getComponent().getClassName());

        // The staff reply is posted before the TV screen opens, so the screen finds it as earlier
        // history.
        SupportTries.reply(app, maker.baseUrl(), "Hello from support");
        SupportQrActivity tv = Robolectric.buildActivity(SupportQrActivity.class, next).setup().get();
        // Waits for a pairing and for the code field to no longer start with '·'.
        until(() -> tv.getPairing() != null && !text(tv, R.id.code).startsWith("·"));
        String code = text(tv, R.id.code);
        assertEquals(tv.getPairing().getCode(), code);
        // The QR image must read back as the support address with this pairing's token after
        // '#t=', so code and QR come from the same pairing.
        assertEquals("https://pair.tvapp.example/destek#t=" + tv.getPairing().getToken(), PairTries.scan((ImageView) tv.findViewById(R.id.qr)));
        assertEquals("Hello from support", threadRow(tv, 0));
        // Earlier history is no news: waiting for the user's message.
        assertEquals(tv.getString(R.string.support_waiting), text(tv, R.id.status));

        SupportTries.reply(app, maker.baseUrl(), "Did that help?");
        // 10 s of clock with only 20 ms of real sleep moves the screen's poll along; until() then
        // waits for the second row.
        pass(10_000);
        until(() -> ((LinearLayout) tv.findViewById(R.id.thread)).getChildCount() == 2);
        assertEquals("Did that help?", threadRow(tv, 1));
        // A reply that arrives while the screen is open switches the status to the arrived text.
        assertEquals(tv.getString(R.string.support_arrived), text(tv, R.id.status));

        // The code lasts a minute at the stand-in: after that the next poll brings a new one.
        pass(61_000);
        // Waits for a code different from the first and not starting with '·'; the QR is then
        // checked against the new token.
        until(() -> !text(tv, R.id.code).equals(code) && !text(tv, R.id.code).startsWith("·"));
        assertEquals("https://pair.tvapp.example/destek#t=" + tv.getPairing().getToken(), PairTries.scan((ImageView) tv.findViewById(R.id.qr)));
    }

    @Test
    public void replyJobFindsTheReplyNotifiesAndStops() throws Exception {
        SupportActivity a = touchSupport();
        send(a, "Anyone there?", "5");
        // send() waited for the send to finish, so the job is already scheduled here.
        assertTrue(replyJobScheduled());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The job works only once the terms are accepted.
        assertFalse(SupportTries.runReplyJob(app));
        // Stores the accepted terms version under 'terms' in the 'app' prefs, the key
        // StartActivity's accept writes.
        app.getSharedPreferences("app", 0).edit().putInt("terms", unnamed.AppContainer.TERMS_VERSION).commit();

        // No reply yet: nothing shown, the job keeps waiting.
        assertTrue(SupportTries.runReplyJob(app));
        // Notification id 7 is where the reply notice would appear; there is none yet, and the job
        // stays pending.
        assertNull(shadowOf(notifications).getNotification(7));
        assertTrue(replyJobScheduled());

        SupportTries.reply(app, maker.baseUrl(), "Yes, we are here");
        assertTrue(SupportTries.runReplyJob(app));
        // Once a reply exists the job posts the reply notification and cancels itself.
        assertEquals(app.getString(R.string.support_reply), shadowOf(shadowOf(notifications).getNotification(7)).getContentTitle());
        assertFalse(replyJobScheduled());
    }

    @Test
    public void sendRefusalsShowTheirToasts() {
        SupportActivity a = touchSupport();
        // An empty message goes out as the code sends it; the server refuses it (bad_request), for
        // which the code has only its catch-all toast. The answer is cleared, nothing is added.
        assertEquals(a.getString(R.string.server_unreachable), send(a, "", "5"));
        assertEquals("", text(a, R.id.answer));
        assertEquals(0, a.formState.messages.size());

        // A wrong answer keeps the message for another try; three in a row lock sends for a while.
        assertEquals(a.getString(R.string.support_bad_answer), send(a, "Help", "4"));
        assertEquals("Help", text(a, R.id.message_text));
        // Two more wrong answers make three in a row.
        send(a, "Help", "4");
        send(a, "Help", "4");
        // With sends locked even the right answer, 5 because no message was added, gets the locked
        // toast.
        assertEquals(a.getString(R.string.pair_locked), send(a, "Help", "5"));
        assertFalse(replyJobScheduled());
    }

    @Test
    public void limitAndClosedThreadRefuseAndHideTheForm() throws Exception {
        SupportActivity a = touchSupport();
        // rightAnswer is read anew for each send, giving 5, 6 and 7 as the thread grows to three
        // messages.
        for (int i = 0; i < 3; i++) assertEquals(a.getString(R.string.support_sent), send(a, "Question " + i, rightAnswer(a)));
        until(() -> a.formState.questionsLeft == 0);
        // No questions left: the form goes away, and the server refuses with "limit".
        assertEquals(View.GONE, a.findViewById(R.id.form).getVisibility());
        // performClick works on the hidden form, so the send still goes out and the server's limit
        // refusal is shown.
        assertEquals(a.getString(R.string.support_limit), send(a, "One more", rightAnswer(a)));

        // The staff endpoint closes the thread on the server; the next send is then refused with
        // the closed toast.
        SupportTries.close(a, maker.baseUrl());
        assertEquals(a.getString(R.string.support_closed), send(a, "Still there?", rightAnswer(a)));
    }

    @Test
    public void unreachableServerShowsStatusAndRetryOnBothScreens() throws Exception {
        // The port is kept so the server can come back at the address pair.server already holds; a
        // base URL ending ':41234' gives '41234'.
        String port = maker.baseUrl().substring(maker.baseUrl().lastIndexOf(':') + 1);
        // Stopped before the activity is built, so its first load fails and shows the retry
        // button.
        maker.stop();
        SupportTries.features(true);
        SupportActivity a = Robolectric.buildActivity(SupportActivity.class, contact()).setup().get();
        until(() -> a.findViewById(R.id.retry).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.server_unreachable), text(a, R.id.status));
        // A send fails the same way, with its toast.
        assertEquals(a.getString(R.string.server_unreachable), send(a, "Hello", "5"));

        SupportTries.features(false);
        ActivityController<SupportQrActivity> controller = Robolectric.buildActivity(SupportQrActivity.class, new Intent(app, SupportQrActivity.class)).setup();
        SupportQrActivity tv = controller.get();
        until(() -> tv.findViewById(R.id.retry).getVisibility() == View.VISIBLE);
        assertEquals(tv.getString(R.string.server_unreachable), text(tv, R.id.status));
        assertFalse(tv.isFinishing());
        // The loop keeps going: still there and still saying so after its back-off.
        pass(10_000);
        // The extra 100 ms runs anything posted at the end of the 10 s.
        pass(100);
        assertEquals(tv.getString(R.string.server_unreachable), text(tv, R.id.status));

        // Back on the same port, so both screens' retries reach it without a new address.
        maker.start(Integer.parseInt(port));
        a.findViewById(R.id.retry).performClick();
        until(() -> a.formState != null);
        // A successful retry loads formState and hides the retry button.
        assertEquals(View.GONE, a.findViewById(R.id.retry).getVisibility());
        tv.findViewById(R.id.retry).performClick();
        until(() -> tv.findViewById(R.id.retry).getVisibility() == View.GONE);
        // The TV screen returns to waiting for the user's message once it has loaded again.
        until(() -> tv.getString(R.string.support_waiting).equals(text(tv, R.id.status)));
    }

    @Test
    public void writingHereOnATvSendsWithoutAReplyJob() {
        SupportTries.features(false);
        SupportQrActivity tv = Robolectric.buildActivity(SupportQrActivity.class, new Intent(app, SupportQrActivity.class)).setup().get();
        until(() -> tv.findViewById(R.id.write).getVisibility() == View.VISIBLE);
        tv.findViewById(R.id.write).performClick();
        // The write button's Intent opens a SupportActivity that stays open on this TV, unlike the
        // plain contact Intent.
        Intent write = shadowOf(tv).getNextStartedActivity();
        SupportActivity a = Robolectric.buildActivity(SupportActivity.class, write).setup().get();
        assertFalse(a.isFinishing());
        until(() -> a.formState != null);
        // '5' answers the first question of the empty thread.
        assertEquals(a.getString(R.string.support_sent), send(a, "Typed with the remote", "5"));
        // Reply polling is for touch devices only.
        assertFalse(replyJobScheduled());
    }
}
