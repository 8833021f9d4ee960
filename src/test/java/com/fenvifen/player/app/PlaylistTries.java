package com.fenvifen.player.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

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
        String[] a = args.split("\\s+");
        addList((App) top.getApplication(), PlaylistFormat.valueOf(a[0]), a[1], a[2], a.length > 3 ? a[3] : "", a.length > 4 ? a[4] : "");
    }

    /** Imports a list as ListManager.loadList does once the licence allows a new one, and waits for the result. */
    public static void addList(App app, PlaylistFormat type, String name, String location, String user, String password) throws Exception {
        ListManager session = app.getSession();
        PlaylistRequest request = new PlaylistRequest(type, location, user, password);
        session.launchGuarded(true, null, new CreateListAction(session, name, request, 0), true);
        for (int i = 0; i < 600 && session.state.getValue() instanceof LoadingState; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
