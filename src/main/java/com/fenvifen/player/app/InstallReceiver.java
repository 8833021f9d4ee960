package com.fenvifen.player.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import unnamed.LanguageManager;

public final class InstallReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Installer status; a missing extra reads as 1, which is treated as a failure.
        int intExtra = intent.getIntExtra("android.content.pm.extra.STATUS", 1);
        // -1: user confirmation is needed, so the installer's own intent is started.
        if (intExtra == -1) {
            Intent intent2 = (Intent) intent.getParcelableExtra("android.intent.extra.INTENT");
            if (intent2 != null) {
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver context.
                context.startActivity(intent2.addFlags(268435456));
                return;
            }
            return;
        }
        if (intExtra == 0) {
            return;
        }
        // Any outcome but success clears "since". A user abort (3) shows no toast.
        context.getSharedPreferences("reopen", 0).edit().remove("since").apply();
        if (intExtra == 3) {
            return;
        }
        Toast.makeText(LanguageManager.applyLanguage(context), R.string.update_failed, 1).show();
    }
}
