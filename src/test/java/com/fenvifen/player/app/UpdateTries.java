/*
 * Helpers that start the self-update without a granted licence, for the tests and for runner steps
 * named in their comments. offer builds the reply JSON with the server's release under "update",
 * hands it to UpdateState.start, and waits until the file is committed or the run ends.
 * allowReopen and minutesPass adjust the "reopen" preferences that decide whether the app reopens
 * after the package is replaced.
 */
package com.fenvifen.player.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import stubs.server.MakerServer;
import unnamed.UpdateRelease;
import unnamed.UpdateState;

/**
 * Tries of the self-update. The release comes in the licence refresh's reply, read only after the
 * reply's token passed its check; the licence stand-in always refuses, so offer runs the code that
 * comes right after that check (UpdateState.start with the reply's "update") with the release the
 * stand-in offers. The check itself is never made to pass.
 */
public final class UpdateTries {
    private UpdateTries() {
    }

    /** Runner step `call UpdateTries.offer ${maker}`: the maker's release reaches the app; waits for the first attempt. */
    public static void offer(Activity top, String makerUrl) throws Exception {
        // The runner's top activity is ignored; the offer always goes through the application.
        offer((App) RuntimeEnvironment.getApplication(), makerUrl);
    }

    public static void offer(App app, String makerUrl) throws Exception {
        // Cleared first, so a committed session seen by the loop below comes from this offer.
        DeviceInstaller.reset();
        JsonObject reply = new JsonObject();
        reply.add("update", MakerServer.release(makerUrl));
        UpdateState.start(app, UpdateRelease.from(reply));
        // Stops at the first commit or when the run ends, and gives up after about 5 s (250 × 20
        // ms) without failing; the caller checks the outcome.
        for (int i = 0; i < 250 && UpdateState.running && DeviceInstaller.committed == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A last idle runs main-thread work posted by the commit or by the end of the run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runner step `call UpdateTries.allowReopen`: what ReplacedReceiver needs from API 29 on, the
     * person's wish to have the app reopened ("reopen"/"wanted", which no screen of this app writes)
     * and the device's "display over other apps" permission.
     */
    public static void allowReopen(Activity top, String args) {
        RuntimeEnvironment.getApplication().getSharedPreferences("reopen", 0).edit().putBoolean("wanted", true).apply();
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Runner step `call UpdateTries.minutesPass N`: as if N minutes had passed since the install
     * began (the stored start moves back; the runner's clock cannot run that long).
     */
    public static void minutesPass(Activity top, String minutes) {
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("reopen", 0);
        // Moves the stored start back by N × 60 000 ms, so "11" moves it back 660 000 ms, past the
        // ten-minute window. With no "since" stored, the value becomes negative from 0; text that
        // is not a number throws NumberFormatException.
        prefs.edit().putLong("since", prefs.getLong("since", 0L) - Long.parseLong(minutes.trim()) * 60_000L).apply();
    }
}
