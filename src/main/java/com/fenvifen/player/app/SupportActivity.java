/*
 * Shows a support or appeal message thread with a send form, only when licensing is enforced. On
 * devices that are not touch-only, it forwards to SupportQrActivity unless the "write_here" extra
 * is set. onCreate starts a loader coroutine, connect starts a status coroutine unless connecting
 * is already true, and showFormState draws each SupportThread and keeps it in formState to tell a
 * first render from an update.
 */
package com.fenvifen.player.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.StatusCoroutine;
import unnamed.ScrollRunnable;
import unnamed.Closeables;
import unnamed.Concurrency;
import unnamed.ContextUtils;
import unnamed.AppContainer;
import unnamed.LicenseManager;
import unnamed.LicenseState;
import unnamed.TrackUtils;
import unnamed.BaseActivity;
import unnamed.BlockedState;
import unnamed.SupportThread;
import unnamed.SupportClickListener;
import unnamed.SupportLoader;

public final class SupportActivity extends BaseActivity {
    public SupportThread formState;
    public boolean connecting;

    @Override 
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LicenseManager licenseManager = AppContainer.app(this).getDatabase();
        if (!licenseManager.getEnforceLicense()) {
            finish();
            return;
        }
        // A device is touch-only when it lacks the leanback feature and has a touchscreen; a
        // device with leanback never is, so it gets the QR screen.
        boolean touchOnly = !getPackageManager().hasSystemFeature("android.software.leanback") && getPackageManager().hasSystemFeature("android.hardware.touchscreen");
        if (!touchOnly && !getIntent().getBooleanExtra("write_here", false)) {
            startActivity(new Intent(this, SupportQrActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_support);
        View root = findViewById(R.id.root);
        TrackUtils.applyInsets(root);
        ((TextView) findViewById(R.id.heading)).setText(isAppeal() ? R.string.appeal_title : R.string.support_title);
        ((TextView) findViewById(R.id.device)).setText(getString(R.string.device_id, new Object[] {AppContainer.app(this).getDatabase().getDeviceId()}));
        findViewById(R.id.send).setOnClickListener(new SupportClickListener(this, (byte) 0));
        findViewById(R.id.retry).setOnClickListener(new SupportClickListener(this, (byte) 1));
        ContextUtils.launch(Concurrency.lifecycleScope(this), null, new SupportLoader(this, null, (byte) 1), 3);
    }

    /**
     * Appeal mode means the license state is blocked; it selects the heading, the rule for showing
     * the form and the remaining-count text.
     */
    public final boolean isAppeal() {
        LicenseState termsVersion = AppContainer.app(this).getDatabase().getLicenseState();
        return termsVersion.equals(BlockedState.INSTANCE);
    }

    public final void connect() {
        // Guards against re-entry: a second call while connecting is true does nothing.
        if (this.connecting) {
            return;
        }
        this.connecting = true;
        TextView status = findViewById(R.id.status);
        // The connecting text appears only before any thread has been drawn, so a reconnect leaves
        // the current status text as it is.
        if (this.formState == null) {
            status.setText(R.string.pair_connecting);
        }
        findViewById(R.id.retry).setVisibility(View.GONE);
        ContextUtils.launch(Concurrency.lifecycleScope(this), null, new StatusCoroutine(this, status, null, (byte) 11), 3);
    }

    public final void showFormState(SupportThread state) {
        SupportThread previous = this.formState;
        // Holds the previous thread's message count, or null on the first render; it decides below
        // whether to scroll.
        Integer prevNum = previous != null ? Integer.valueOf(previous.messages.size()) : null;
        this.formState = state;
        LinearLayout thread = findViewById(R.id.thread);
        TrackUtils.showThread(this, thread, state.messages);
        // In appeal mode the form needs an open appeal with appeals left; otherwise questionsLeft
        // must be above 0. 0 is visible and 8 is gone.
        findViewById(R.id.form).setVisibility((isAppeal() ? state.appealOpen && state.appealsLeft > 0 : state.questionsLeft > 0) ? 0 : 8);
        ((TextView) findViewById(R.id.left)).setText(TrackUtils.leftText(this, state, isAppeal()));
        CharSequence text = ((EditText) findViewById(R.id.name)).getText();
        // Name and email are filled from the thread only when their fields are empty, so text the
        // user has typed survives a refresh.
        if (text.length() == 0) {
            ((EditText) findViewById(R.id.name)).setText(state.name);
        }
        CharSequence text2 = ((EditText) findViewById(R.id.email)).getText();
        if (text2.length() == 0) {
            ((EditText) findViewById(R.id.email)).setText(state.email);
        }
        ((TextView) findViewById(R.id.question)).setText(getString(R.string.support_question, new Object[] {state.subject}));
        int size = state.messages.size();
        // scroll to the newest message when the thread grew
        if (prevNum == null || prevNum.intValue() != size) {
            View scrollTarget = thread.getChildAt(thread.getChildCount() - 1);
            if (scrollTarget != null) {
                int offset = Closeables.dpToPx(this, 180);
                scrollTarget.post(new ScrollRunnable((byte) 4, offset, scrollTarget));
            }
        }
    }
}
