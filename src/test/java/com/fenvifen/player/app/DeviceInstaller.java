/*
 * Replaces PackageInstaller.Session under Robolectric so install flows can be tested step by step.
 * openWrite and commit only record into static fields, and report later sends the recorded
 * receiver an intent filled with a status. A test must commit before calling report, and reset is
 * needed between tests because the static fields outlive each test.
 */
package com.fenvifen.player.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageInstaller;

/**
 * The device's package installer for the runner and the tests: it keeps the APK bytes an install
 * session receives and the status receiver it is committed with, and reports a result only when told
 * (report), with the extras the system puts in (Robolectric's own session answers at once, without
 * any status). Use with @Config(shadows = DeviceInstaller.class).
 */
@Implements(PackageInstaller.Session.class)
public class DeviceInstaller extends ShadowPackageInstaller.ShadowSession {
    /** The bytes written into the last session, and the status receiver of the last commit. */
    static ByteArrayOutputStream written = new ByteArrayOutputStream();
    /**
     * Null until a commit and again after reset; report refuses to run while it is null.
     */
    static IntentSender committed;

    @Implementation
    @Override
    protected OutputStream openWrite(String name, long offsetBytes, long lengthBytes) {
        // Each openWrite starts a fresh buffer, so only the last stream written is kept; name,
        // offset and length are ignored.
        written = new ByteArrayOutputStream();
        return written;
    }

    @Implementation
    @Override
    protected void commit(IntentSender statusReceiver) {
        // Nothing is sent here: the session stays silent until report.
        committed = statusReceiver;
    }

    /** Forgets the last session (between tests). */
    static void reset() {
        written = new ByteArrayOutputStream();
        committed = null;
    }

    /**
     * The installer reports STATUS for the committed session: 0 installed, 1 failed, 3 aborted by the
     * user, -1 the user must confirm (then with the installer's confirmation intent).
     */
    static void report(Context context, int status) throws IntentSender.SendIntentException {
        if (committed == null) throw new IllegalStateException("no install session was committed");
        Intent fill = new Intent().putExtra(PackageInstaller.EXTRA_STATUS, status);
        // Only the pending-user-action status carries a confirmation intent in EXTRA_INTENT.
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            fill.putExtra(Intent.EXTRA_INTENT, new Intent("android.content.pm.action.CONFIRM_INSTALL"));
        }
        // The fill intent's extras are merged into the committed sender's intent; no finish
        // callback or handler is passed.
        committed.sendIntent(context, 0, fill, null, null);
    }
}
