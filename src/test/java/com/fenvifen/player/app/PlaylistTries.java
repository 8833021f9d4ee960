/*
 * Test helpers that add a playlist through the app's session and wait for the result, plus a step
 * that copies a file on the device. Each runner-step method splits its argument string on
 * whitespace and hands the parts to a typed method. The typed addList builds a PlaylistRequest and
 * hands a CreateListAction to the session's launchGuarded. It then drives the real clock and the
 * main looper together until the session's state is no longer a LoadingState. Callers can
 * therefore check the database right after it returns.
 */
package com.fenvifen.player.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import unnamed.CreateListAction;
import unnamed.ListManager;
import unnamed.LoadingState;
import unnamed.PlaylistFormat;
import unnamed.PlaylistRequest;

/**
 * Tries that begin behind the licence check: with the licence stand-in refusing, ListManager.loadList
 * stops a new list at LicenseManager.isAllowed; these run the code that comes right after that
 * check (the create action with the source). The check itself is never made to pass.
 */
public final class PlaylistTries {
    private PlaylistTries() {
    }

    /** Runner step `call PlaylistTries.addList TYPE NAME LOCATION [USER PASSWORD]`, TYPE one of M3U_URL, M3U_FILE, XTREAM. */
    public static void addList(Activity top, String args) throws Exception {
        // Parts are split on runs of whitespace, so a name or location containing spaces cannot be
        // passed. TYPE, NAME and LOCATION must all be present, or the indexing below throws.
        String[] a = args.split("\\s+");
        // A file list is named by its path on the device; the app keeps it as a URI.
        String location = a[0].equals("M3U_FILE") && !a[2].contains(":") ? Uri.fromFile(new File(a[2]).getAbsoluteFile()).toString() : a[2];
        // A missing USER or PASSWORD becomes an empty string. valueOf throws
        // IllegalArgumentException for a TYPE that is not a PlaylistFormat constant.
        addList((App) top.getApplication(), PlaylistFormat.valueOf(a[0]), a[1], location, a.length > 3 ? a[3] : "", a.length > 4 ? a[4] : "");
    }

    /** Runner step `call PlaylistTries.copyFile FROM TO`: a file on the device changes (e.g. a list the app imported). */
    public static void copyFile(Activity top, String args) throws Exception {
        String[] a = args.split("\\s+");
        // The target's parent directories are made first, because Files.copy fails when the
        // destination directory does not exist.
        new File(a[1]).getAbsoluteFile().getParentFile().mkdirs();
        // REPLACE_EXISTING lets a later step overwrite a file an earlier step created, so a list
        // can be changed under the app.
        Files.copy(new File(a[0]).toPath(), new File(a[1]).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Imports a list as ListManager.loadList does once the licence allows a new one, and waits for the result. */
    public static void addList(App app, PlaylistFormat type, String name, String location, String user, String password) throws Exception {
        ListManager session = app.getSession();
        PlaylistRequest request = new PlaylistRequest(type, location, user, password);
        session.launchGuarded(true, null, new CreateListAction(session, name, request, 0), true);
        // Polls at most 600 times. Each round sleeps 20 ms of real time and advances the looper 20
        // ms, so the wait tops out at about 12 s. It returns without failing if the state is still
        // loading at the end.
        for (int i = 0; i < 600 && session.state.getValue() instanceof LoadingState; i++) {
            // The real sleep gives the background import thread time to run; the idleFor then
            // delivers whatever it posted to the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // One last idle runs main-thread tasks posted together with the final state, so the caller
        // sees the finished list.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
