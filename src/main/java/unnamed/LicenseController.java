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
    }
}
