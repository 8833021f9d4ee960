/*
 * Robolectric tests of StartActivity on a landscape TV-sized screen. Frames are paused, so the
 * intro advances only as pass() moves the main looper's clock in 16 ms steps, which lets each test
 * check the intro, the terms panel and the picker at chosen moments. Accepting the terms writes
 * 'terms' into the 'app' prefs, and a later activity in the same test reads it and skips the
 * terms. The last test talks to a local MakerServer reached through pair.server and waits in real
 * time for the app's background check.
 */
package com.fenvifen.player.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import stubs.server.MakerServer;

/** The start screen: intro, terms and the playlist picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class StartActivityTest {
    @Before
    public void pauseFrames() {
        // Frames follow the clock, so the intro plays over time instead of ending at once.
        ShadowChoreographer.setPaused(true);
    }

    private static StartActivity start() {
        // setup() runs the activity through create, start and resume, so the intro has already
        // begun when it is returned.
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** Lets the clock run frame by frame. */
    private static void pass(long ms) {
        // Rounds up to whole 16 ms frames: pass(3100) runs 194 frames, 3104 ms, and pass(500) runs
        // 32 frames, 512 ms.
        for (long t = 0; t < ms; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app", 0);
    }

    @Test
    public void introThenTermsThenPicker() {
        StartActivity activity = start();
        assertTrue(activity.introPlaying);
        assertEquals(View.INVISIBLE, activity.picker.getVisibility());

        // After 3104 ms of frames the first-run intro is over and the terms panel has taken its
        // place.
        pass(3100);
        assertFalse(activity.introPlaying);
        assertEquals(View.GONE, activity.introView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.terms).getVisibility());

        activity.findViewById(R.id.accept).performClick();
        pass(500);
        // The 512 ms pass lets the terms panel hide and the picker show; accepting stores 2 under
        // 'terms' in the 'app' prefs.
        assertEquals(2, prefs().getInt("terms", 0));
        assertEquals(View.VISIBLE, activity.picker.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.terms).getVisibility());
        // No playlist yet: the welcome title, the legal text and the add-list tile.
        assertEquals(activity.getString(R.string.welcome_title), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.legal).getVisibility());
        assertEquals(R.id.add_list, activity.lists.getChildAt(0).getId());
    }

    @Test
    public void aKeyOrBackEndsTheIntroThenBackCloses() {
        StartActivity activity = start();
        pass(100);
        // Any key during the intro, here the D-pad centre, ends it at once and shows the terms
        // without waiting for the clock.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(activity.introPlaying);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.terms).getVisibility());

        StartActivity again = start();
        pass(100);
        // The first back only ends the intro; the second, with the intro over, finishes the
        // activity.
        back(again);
        assertFalse(again.introPlaying);
        assertFalse(again.isFinishing());
        back(again);
        assertTrue(again.isFinishing());
    }

    private static void back(StartActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void returningUserGetsTheShorterIntroAndNoTerms() {
        // The first activity accepts the terms, so the second starts as a returning user; both
        // read the same application prefs.
        StartActivity first = start();
        pass(3100);
        first.findViewById(R.id.accept).performClick();
        pass(500);

        StartActivity second = start();
        // A returning user's intro animator runs 1650 ms, so the 1712 ms of frames below (107
        // steps) ends it.
        assertEquals(1650L, second.introView.animator.getDuration());
        pass(1700);
        // The terms were accepted before: straight to the picker.
        assertEquals(View.VISIBLE, second.picker.getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.terms).getVisibility());
    }

    @Test
    public void declineClosesTheApp() {
        StartActivity activity = start();
        pass(3100);
        activity.findViewById(R.id.decline).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noticeBehindTheLicenceCheck() throws Exception {
        MakerServer maker = new MakerServer().start(0);
        System.setProperty("pair.server", maker.baseUrl());
        try {
            // Storing 2 under 'terms' and passing no_intro start the activity past both the intro
            // and the terms.
            prefs().edit().putInt("terms", 2).commit();
            StartActivity activity = Robolectric.buildActivity(StartActivity.class, new Intent().putExtra("no_intro", true)).setup().get();
            // The empty argument means no stored reason, so the reason line stays hidden.
            NoticeTries.show(activity, "");
            // Not Blocked (the state is None): the locked texts; no reason stored, no reason line.
            assertEquals(activity.getString(R.string.license_locked), text(activity, R.id.notice_title));
            assertEquals(View.GONE, activity.findViewById(R.id.notice_reason).getVisibility());
            NoticeTries.show(activity, "Shared");
            assertEquals(activity.getString(R.string.blocked_reason, "Shared"), text(activity, R.id.notice_reason));
            String id = ((App) activity.getApplication()).getDatabase().getDeviceId();
            assertEquals(activity.getString(R.string.device_id, id), text(activity, R.id.notice_device));

            activity.findViewById(R.id.notice_copy).performClick();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copy puts exactly the device id, without the text around it, on the clipboard.
            assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            activity.findViewById(R.id.appeal).performClick();
            assertEquals(SupportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            // Check again: refused, so the state stays None and the check after it gives the picker.
            maker.requests.clear();
            activity.findViewById(R.id.notice_check).performClick();
            // The check runs in the background in real time, so each round sleeps 20 ms and
            // advances the looper 20 ms, up to 250 rounds (about 5 s), stopping once the picker
            // shows.
            for (int i = 0; i < 250 && activity.picker.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            // The request log is the failure message, so a missing 'hello 403' shows what was
            // actually sent.
            assertTrue(maker.requests.toString(), maker.requests.contains("hello 403"));
            assertEquals(View.GONE, activity.findViewById(R.id.notice).getVisibility());
        } finally {
            // The finally block stops the server and clears the property even when an assertion
            // fails, so later tests do not inherit this address.
            maker.stop();
            System.clearProperty("pair.server");
        }
    }

    private static String text(StartActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
