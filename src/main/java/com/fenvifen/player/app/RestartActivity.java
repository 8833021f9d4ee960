/*
 * Restarts the app: kills the process given in the "process" extra when it is non-zero, opens
 * StartActivity in a new cleared task without the intro, then kills its own process.
 */
package com.fenvifen.player.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class RestartActivity extends Activity {
    @Override 
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int pid = getIntent().getIntExtra("process", 0);
        if (pid != 0) {
            android.os.Process.killProcess(pid);
        }
        startActivity(new Intent(this, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("no_intro", true));
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
