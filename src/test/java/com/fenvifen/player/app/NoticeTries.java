/*
 * Runs StartActivity's licence notice directly, the code that follows the needsTerms() check,
 * which never holds when the licence is refused. The step first writes the reason into the account
 * preferences, where the refresh would put it, with commit so it is stored before showNotice reads
 * it. It then calls showNotice on the top activity, which must be a StartActivity. Finally it runs
 * the main looper until idle, so the notice is on screen before the next step.
 */
package com.fenvifen.player.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

/**
 * The licence notice. StartActivity shows it only where needsTerms() holds (licensing on, the
 * state Blocked or Locked); the maker's stand-in refuses every licence, so the state is None and
 * the check never holds. The try begins right behind the check and runs the code that follows it.
 */
public final class NoticeTries {
    private NoticeTries() {
    }

    /**
     * Step `call NoticeTries.show [REASON]`: StartActivity.showNotice, as showPicker and Check again
     * call it once needsTerms() holds. REASON is the "notice" account value, stored where the
     * refresh puts the server's reason (the refusing stand-in sends none).
     */
    public static void show(Activity top, String reason) {
        ((App) top.getApplication()).getDatabase().getAccountPrefs().edit().putString("notice", reason.trim()).commit();
        ((StartActivity) top).showNotice();
        // idle() runs everything posted so far, so the notice is fully shown when the step
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
