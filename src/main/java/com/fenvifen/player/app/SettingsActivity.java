package com.fenvifen.player.app;

import android.os.Bundle;
import android.view.View;

import unnamed.Checks;
import unnamed.ContextUtils;
import unnamed.AppContainer;
import unnamed.CursorIterator;
import unnamed.TrackUtils;
import unnamed.BaseActivity;
import unnamed.ProgressSource;
import unnamed.LicenseController;

public final class SettingsActivity extends BaseActivity {
    public LicenseController licenseController;

    @Override 
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.page_settings);
        View settings = findViewById(R.id.settings);
        TrackUtils.applyInsets(settings);
        settings.findViewById(R.id.list_settings).setVisibility(View.GONE);
        this.licenseController = ContextUtils.bindSettings(this, settings, new CursorIterator(this, (byte) 14));
        // With licensing on, focus starts on the from-web entry, otherwise on the language entry.
        // Posted: before the window is attached a view counts as in touch mode and refuses focus.
        View first = settings.findViewById(AppContainer.app(this).getDatabase().getEnforceLicense() ? R.id.from_web : R.id.language);
        settings.post(first::requestFocus);
        TrackUtils.bindFlow(this, new ProgressSource((byte) 10, false));
    }

    @Override 
    public final void onResume() {
        super.onResume();
        LicenseController licenseController = this.licenseController;
        // licenseController is set in onCreate. If throwUninitialized returns, throw null still
        // keeps the call from reaching refresh.
        if (licenseController == null) {
            Checks.throwUninitialized("showLicense");
            throw null;
        }
        // Re-read on every resume so license details changed on other screens show up here.
        licenseController.refresh();
    }
}
