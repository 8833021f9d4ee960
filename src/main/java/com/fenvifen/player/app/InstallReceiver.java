package com.fenvifen.player.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.widget.Toast;

import unnamed.LanguageManager;

public final class InstallReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Installer status; a missing extra reads as 1, which is treated as a failure.
        int status = intent.getIntExtra("android.content.pm.extra.STATUS", PackageInstaller.STATUS_FAILURE);
        // -1: user confirmation is needed, so the installer's own intent is started.
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirmIntent = intent.getParcelableExtra("android.intent.extra.INTENT");
            if (confirmIntent != null) {
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver context.
                context.startActivity(confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
            return;
        }
        if (status == PackageInstaller.STATUS_SUCCESS) {
            return;
        }
        // Any outcome but success clears "since". A user abort (3) shows no toast.
        context.getSharedPreferences("reopen", 0).edit().remove("since").apply();
        if (status == PackageInstaller.STATUS_FAILURE_ABORTED) {
            return;
        }
        Toast.makeText(LanguageManager.applyLanguage(context), R.string.update_failed, 1).show();
    }
}
