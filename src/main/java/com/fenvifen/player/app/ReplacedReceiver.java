/*
 * After an app update, reopens the start screen if a "since" time in the "reopen" preferences is
 * recent; the time is read and then removed, so it can trigger at most one reopen.
 */
package com.fenvifen.player.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import unnamed.Checks;

public final class ReplacedReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Checks.areEqual(intent.getAction(), "android.intent.action.MY_PACKAGE_REPLACED")) {
            long since = context.getSharedPreferences("reopen", 0).getLong("since", 0L);
            context.getSharedPreferences("reopen", 0).edit().remove("since").apply();
            long elapsed = System.currentTimeMillis() - since;
            boolean reopen = false;
            // Elapsed must be 0 to 600000 ms; a missing time reads as 0 and gives a huge elapsed
            // value, and a clock set back gives a negative one, so neither reopens. From API 29
            // the "wanted" flag and overlay permission are also required.
            if (0 <= elapsed && elapsed < 600001) {
                if (Build.VERSION.SDK_INT < 29 || (context.getSharedPreferences("reopen", 0).getBoolean("wanted", false) && Settings.canDrawOverlays(context))) {
                    reopen = true;
                }
                if (reopen) {
                    // A new, cleared task is needed when starting from a receiver context. The intro
                    // is skipped.
                    context.startActivity(new Intent(context, StartActivity.class).putExtra("no_intro", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
            }
        }
    }
}
