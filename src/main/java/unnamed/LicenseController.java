package unnamed;

import android.view.View;
import android.widget.TextView;

import com.fenvifen.player.app.R;

/** What the settings view shows that can change on other screens; refresh() re-reads it. */
public final class LicenseController {
    public final HostActivity activity;
    public final View root;

    public LicenseController(HostActivity activity, View root) {
        this.activity = activity;
        this.root = root;
    }

    public final void refresh() {
        ((TextView) root.findViewById(R.id.language)).setText(activity.getString(R.string.language) + ": " + LanguageManager.getLanguageLabel(activity));
        root.findViewById(R.id.from_web).setVisibility(AppContainer.app(activity).getDatabase().getEnforceLicense() ? View.VISIBLE : View.GONE);
        com.fenvifen.player.app.App app = AppContainer.app(activity);
        android.content.SharedPreferences prefs = app.getPreferences();
        // The quality in force: AUTO while App.isPlaybackAllowed says no, whatever is stored.
        TrackSelection quality = app.getQuality();
        ((TextView) root.findViewById(R.id.quality)).setText(activity.getString(R.string.video_quality) + ": "
                + (quality.maxHeight == 0 ? activity.getString(R.string.quality_auto) : activity.getString(R.string.quality_limit, (int) quality.maxHeight)));
        ((android.widget.Switch) root.findViewById(R.id.preview_mode)).setChecked(app.isPreviewEnabled());
        ((android.widget.Switch) root.findViewById(R.id.simple_mode)).setChecked(prefs.getBoolean("simple", false));
        ((android.widget.Switch) root.findViewById(R.id.stereo)).setChecked(prefs.getBoolean("stereo", false));
        ((android.widget.Switch) root.findViewById(R.id.subtitles)).setChecked(prefs.getInt("subtitles", 0) == 2);
        ((android.widget.Switch) root.findViewById(R.id.match_rate)).setChecked(prefs.getBoolean("match_rate", false));
        AppContainer.showLock(activity, (android.widget.Button) root.findViewById(R.id.parental));
        ((TextView) root.findViewById(R.id.license)).setText(activity.getString(R.string.license_details,
                SettingsTasksKt.licenseStateText(activity, app.getDatabase().getLicenseState())));
    }
}
