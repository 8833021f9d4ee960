/*
 * Robolectric tests of the settings screen. Each test opens the screen the way the start screen's
 * settings button does, clicks its controls and checks what lands in the app preferences or in the
 * "parental" preferences. They also cover the PIN dialogs, licence activation and licence listing
 * against a MakerServer, and the main screen's own settings page. Work that finishes on background
 * threads is awaited with loops that sleep in real time and advance the main looper until a
 * visible result appears. Tests that need the server start it and publish its address in
 * "pair.server" before opening the screen; @After stops it.
 */
package com.fenvifen.player.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MakerServer;
import stubs.server.ProviderServer;
import unnamed.NavSection;
import unnamed.PlaylistFormat;
import unnamed.TrackSelection;

/** The settings screen: every setting stored where its reader looks, parental PIN, licence, from web. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class SettingsTest {
    /**
     * Only the tests that talk to the server start one, so this field stays null in the others.
     */
    private MakerServer maker;

    @After
    public void stopServer() {
        // The null check is needed because most tests never assign maker.
        if (maker != null) maker.stop();
    }

    private static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences prefs() {
        return app().getPreferences();
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. The PIN is kept in this separate "parental" file, not in the
     * app preferences.
     */
    private static SharedPreferences parental() {
        return app().getSharedPreferences("parental", 0);
    }

    /**
     * Runs every task already due on the main looper without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings screen as the start screen's settings button opens it. */
    private static SettingsActivity openFromStart() {
        // A TV has no touch screen: its windows are never in touch mode.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Written before the start screen is built, so its setup already sees the same "terms"
        // value that PlaylistsTest also stores before opening MainActivity.
        prefs().edit().putInt("terms", 2).apply();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent().putExtra("no_intro", true)).setup().get();
        start.findViewById(R.id.open_settings).performClick();
        // Robolectric only records the started intent. The settings activity is then built by hand
        // from that same intent, so any extras the start screen put on it are kept.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        // Lets work the screen posted during setup run before the test reads focus or text.
        idle();
        return activity;
    }

    private static String text(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types a PIN into the PIN dialog on screen and confirms it as the keyboard's Done does. */
    private static void typePin(String pin) {
        // Only works while a PIN dialog is the latest alert dialog. Its custom view is assumed to
        // be the EditText.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(pin);
        // Goes through the field's editor-action listener, the same path as the keyboard's Done
        // key, rather than a dialog button.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    @Test
    public void eachSettingIsStoredWhereItsReaderLooks() {
        SettingsActivity activity = openFromStart();
        // Licensing is on: focus starts on "from web"; the lists entry belongs to the main screen only.
        assertTrue(activity.findViewById(R.id.from_web).hasFocus());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.list_settings).getVisibility());

        // Preview starts enabled, so a single click must turn it off.
        assertTrue(app().isPreviewEnabled());
        activity.findViewById(R.id.preview_mode).performClick();
        assertFalse(app().isPreviewEnabled());
        activity.findViewById(R.id.stereo).performClick();
        assertTrue(prefs().getBoolean("stereo", false));
        activity.findViewById(R.id.subtitles).performClick();
        // The first click stores 2 and the second stores 1. The test pins both steps of what each
        // click writes.
        assertEquals(2, prefs().getInt("subtitles", 0));
        activity.findViewById(R.id.subtitles).performClick();
        assertEquals(1, prefs().getInt("subtitles", 0));
        activity.findViewById(R.id.match_rate).performClick();
        assertTrue(prefs().getBoolean("match_rate", false));

        // Simple mode on: stored, and the main screen then starts on live TV; off asks first.
        activity.findViewById(R.id.simple_mode).performClick();
        assertTrue(prefs().getBoolean("simple", false));
        activity.findViewById(R.id.simple_mode).performClick();
        // Turning simple mode off shows a confirmation, and only its positive button writes the
        // value.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The default of true means the assertion passes only if false was actually written.
        assertFalse(prefs().getBoolean("simple", true));

        // Quality: the choice is stored as its index in TrackSelection's order...
        activity.findViewById(R.id.quality).performClick();
        // The third item is picked, and the stored int must equal P1080.ordinal(). This ties the
        // dialog's item order to TrackSelection's declaration order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        assertEquals(TrackSelection.P1080.ordinal(), prefs().getInt("quality", 0));
        // ...but with the licence refused, playback is not allowed and AUTO is in force.
        assertEquals(activity.getString(R.string.video_quality) + ": " + activity.getString(R.string.quality_auto), text(activity, R.id.quality));
    }

    @Test
    public void parentalPinIsSetChangedAndCleared() {
        SettingsActivity activity = openFromStart();
        assertEquals(activity.getString(R.string.pin_off), text(activity, R.id.parental));
        activity.findViewById(R.id.parental).performClick();
        // Two digits are refused. The contains check below proves nothing was stored, and the
        // still-open dialog takes the next attempt.
        typePin("12");
        // Too short: refused, the dialog stays.
        assertFalse(parental().contains("pin"));
        typePin("1234");
        assertEquals("1234", parental().getString("pin", null));
        assertEquals(activity.getString(R.string.pin_on), text(activity, R.id.parental));

        // A wrong PIN changes nothing.
        activity.findViewById(R.id.parental).performClick();
        typePin("9999");
        // A wrong entry only shows a toast; the stored PIN is checked as unchanged.
        assertEquals(activity.getString(R.string.pin_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", parental().getString("pin", null));

        // The right PIN, then change it.
        activity.findViewById(R.id.parental).performClick();
        typePin("1234");
        // After a correct PIN a list dialog appears. Item 0 leads to a new PIN dialog, and item 1
        // below removes the lock.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        typePin("5678");
        assertEquals("5678", parental().getString("pin", null));

        // The right PIN, then turn the lock off.
        activity.findViewById(R.id.parental).performClick();
        typePin("5678");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertFalse(parental().contains("pin"));
        assertEquals(activity.getString(R.string.pin_off), text(activity, R.id.parental));
    }

    @Test
    public void licenceShowsNoneAndActivationIsRefused() throws Exception {
        // Port 0 picks a free port. The address is published before openFromStart so the screen
        // built afterwards talks to this server.
        maker = new MakerServer().start(0);
        System.setProperty("pair.server", maker.baseUrl());
        SettingsActivity activity = openFromStart();
        assertEquals(activity.getString(R.string.license_details, activity.getString(R.string.license_title_none)), text(activity, R.id.license));

        ((EditText) activity.findViewById(R.id.activation_code)).setText("ABCD-1234");
        activity.findViewById(R.id.activate).performClick();
        TextView status = activity.findViewById(R.id.activation_status);
        // Waits up to 250 rounds, about 5 s of real time, for the activation reply to fill the
        // status text.
        for (int i = 0; i < 250 && status.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Matched by a literal prefix, not a string resource, so the refusal message comes from
        // this flow rather than from the app's resources.
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("The code was refused"));
        // A refused code must leave the licence line unchanged.
        assertEquals(activity.getString(R.string.license_details, activity.getString(R.string.license_title_none)), text(activity, R.id.license));
    }

    @Test
    public void mainScreenSettingsPageListsTheListsAndSetsSimpleMode() throws Exception {
        // This test starts its own provider and stops it in finally, even if an assertion fails.
        ProviderServer provider = new ProviderServer().start(0);
        try {
            PlaylistTries.addList(app(), PlaylistFormat.M3U_URL, "Demo", provider.baseUrl() + "/playlist.m3u", "", "");
            // The just-imported list is the only one, so index 0 is it.
            app().setPlaylistId(app().getPlayer().listPlaylists().get(0).id);
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = controller.get();
            main.findViewById(R.id.nav_settings).performClick();
            android.view.ViewGroup lists = main.findViewById(R.id.list_settings);
            // The lists entry fills asynchronously. The loop waits up to 100 rounds for its first
            // row.
            for (int i = 0; i < 100 && lists.getChildCount() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            // The lists entry is shown here: the current list, marked active.
            assertEquals(android.view.View.VISIBLE, lists.getVisibility());
            String row = ((TextView) lists.getChildAt(0)).getText().toString();
            // A row must begin with the list's name and end with the active marker.
            assertTrue(row, row.startsWith("Demo") && row.endsWith(main.getString(R.string.active)));
            // Simple mode from the page: the main screen's default section becomes live TV.
            assertEquals(NavSection.HOME, main.defaultSection());
            main.findViewById(R.id.simple_mode).performClick();
            assertEquals(NavSection.LIVE, main.defaultSection());
            // The activity is torn down before the provider stops in finally.
            controller.pause().stop().destroy();
        } finally {
            provider.stop();
        }
    }

    @Test
    public void fromWebOpensPairing() {
        SettingsActivity activity = openFromStart();
        activity.findViewById(R.id.from_web).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PairActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void myLicencesAsksTheMakersServerWhichRefuses() throws Exception {
        maker = new MakerServer().start(0);
        System.setProperty("pair.server", maker.baseUrl());
        SettingsActivity activity = openFromStart();
        SupportTries.device(app(), maker.baseUrl());
        activity.findViewById(R.id.license).performClick();
        // Waits up to 250 rounds for any toast, which is how the screen reports the server's
        // answer.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The server records each request with its status. "licenses 403" proves the request
        // reached it and was refused before the toast is checked.
        assertTrue(maker.requests.toString(), maker.requests.contains("licenses 403"));
        assertEquals(activity.getString(R.string.server_unreachable), ShadowToast.getTextOfLatestToast());
    }
}
