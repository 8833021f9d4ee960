/*
 * Shows the device pairing screen, only when licensing is enforced: a QR code with a pairing link
 * built from the device id, the device id itself with a copy button, and a renew button. onCreate
 * wires the views and then gives the same views and shared holders (track, paired, shown,
 * allowLinks) to both the renew listener and PairStarter, so the two read and write one state.
 */
package com.fenvifen.player.app;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.PairRecord;
import unnamed.Concurrency;
import unnamed.ContextUtils;
import unnamed.PairState;
import unnamed.ClickAction;
import unnamed.AppContainer;
import unnamed.JsonTokens;
import unnamed.ListSyncer;
import unnamed.ClickHandler;
import unnamed.RenewClickListener;
import unnamed.LicenseManager;
import unnamed.ValueHolder;
import unnamed.CursorIterator;
import unnamed.PairStarter;
import unnamed.TrackUtils;
import unnamed.BaseActivity;
import unnamed.Flag;
import unnamed.ItemLoader;
import unnamed.StringAffix;

public final class PairActivity extends BaseActivity {
    public long startedAt;
    public boolean unlocked;

    /**
     * Builds the pairing link from a fixed base, a "#d=" fragment with the device id passed
     * through StringAffix.replace with ":" and "", and "&c=" plus the code only when pairCode is
     * non-empty; an empty code adds nothing after the id.
     */
    public static final String buildPairUrl(LicenseManager licenseManager, String pairCode) {
        return JsonTokens.concat("https://pair.app.example/#d=", StringAffix.replace(licenseManager.getDeviceId(), ":", ""), pairCode.length() == 0 ? "" : "&c=".concat(pairCode));
    }

    @Override 
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LicenseManager licenseManager = AppContainer.app(this).getDatabase();
        // Without license enforcement there is nothing to pair, so the activity closes before any
        // layout is set.
        if (!licenseManager.getEnforceLicense()) {
            finish();
            return;
        }
        // The screen stays lit while the user scans the code.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pair);
        View root = findViewById(R.id.root);
        TrackUtils.applyInsets(root);
        ImageView qr = findViewById(R.id.qr);
        String url = "https://pair.app.example";
        Uri uri = Uri.parse(url);
        // getAuthority can return null, so the host falls back to "" before it is formatted into
        // the step text.
        String host = uri.getAuthority();
        if (host == null) {
            host = "";
        }
        ((TextView) findViewById(R.id.step)).setText(getString(R.string.pair_step, new Object[] {host}));
        // Orientation 2 is landscape; the two sides are then laid out horizontally (0).
        if (getResources().getConfiguration().orientation == 2) {
            ((LinearLayout) findViewById(R.id.sides)).setOrientation(0);
        }
        // The first QR code uses an empty pair code, so it encodes only the device id.
        ContextUtils.showQrCode(qr, buildPairUrl(licenseManager, ""));
        findViewById(R.id.copy_device).setOnClickListener(new ClickHandler(this, (byte) 4));
        TextView device = findViewById(R.id.device);
        device.setText(licenseManager.getDeviceId());
        TextView code = findViewById(R.id.code);
        TextView status = findViewById(R.id.status);
        View close = findViewById(R.id.close);
        close.requestFocus();
        Button renew = findViewById(R.id.renew);
        ItemLoader player = AppContainer.itemLoader(-1);
        View view = findViewById(R.id.busy);

        // These holders are passed by reference to the renew listener and PairStarter, so a change
        // made by one is seen by the other.
        ValueHolder track = new ValueHolder();
        track.element = PairState.NONE;
        Flag shown = new Flag();
        Flag allowLinks = new Flag();
        ValueHolder paired = new ValueHolder();
        ListSyncer syncer = new ListSyncer(AppContainer.app(this));
        close.setOnClickListener(new ClickAction(allowLinks, this, (byte) 9));
        renew.setOnClickListener(new RenewClickListener(allowLinks, track, paired, syncer, this, code, player, renew, close, status, view));
        boolean hasPin = getSharedPreferences("parental", 0).contains("pin");
        this.unlocked = !hasPin;
        // The PIN prompt is asked for only on a fresh create, not on recreation with a saved
        // bundle; unlocked stays false whenever a pin is stored.
        if (hasPin && bundle == null) {
            Concurrency.requirePin(this, new CursorIterator(this, (byte) 11));
        }
        ContextUtils.launch(Concurrency.lifecycleScope(this), null, new PairStarter(this, licenseManager, code, track, syncer, qr, device, shown, paired, renew, status, view, allowLinks, close, player, null), 3);
    }

    /**
     * Sets the renew label and records addNew in flag; focus moves to view only when flag goes
     * from false to true, so two calls with true move focus once.
     */
    public static final void setRenewState(Button button, Flag flag, View view, boolean addNew) {
        button.setText(addNew ? R.string.pair_add_new : R.string.pair_renew);
        if (addNew && !flag.value) {
            view.requestFocus();
        }
        flag.value = addNew;
    }

    public static void setTextAndShow(TextView textView, View view, String value) {
        textView.setText(value);
        view.setVisibility(View.VISIBLE);
    }

    public final String describeStatus(PairRecord pairRecord) {
        String name = pairRecord != null ? pairRecord.status : null;
        String text;
        if (name != null) {
            // Each branch checks a hash and then confirms with equals, so only the exact statuses
            // "failed", "saved" and "deleted" pick their message; any other status or a null
            // record gives the generic managing text.
            if (name.hashCode() != -1281977283) {
                if (name.hashCode() != 109211271) {
                    if (name.hashCode() == 1550463001 && name.equals("deleted")) {
                        text = getString(R.string.pair_deleted, pairRecord.label);
                        return text;
                    }
                } else if (name.equals("saved")) {
                    text = getString(R.string.pair_saved, pairRecord.label);
                    return text;
                }
            } else if (name.equals("failed")) {
                return pairRecord.label + ": " + pairRecord.message;
            }
        }
        return getString(R.string.pair_managing);
    }
}
