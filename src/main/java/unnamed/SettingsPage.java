/*
 * Main-screen settings page. It inflates its layout, binds the shared settings controls once,
 * redraws the lists panel on each bind and refreshes the licence state whenever the page is shown.
 */
package unnamed;

import android.view.View;

import com.fenvifen.player.app.MainActivity;
import com.fenvifen.player.app.R;

/** The settings section: page_settings bound by the shared settings binder. */
public final class SettingsPage extends BasePage {
    public final LicenseController licenseController;

    public SettingsPage(MainActivity activity) {
        super(activity, R.layout.page_settings);
        View settings = root.findViewById(R.id.settings);
        // Binding happens once, here in the constructor. The returned controller is kept so
        // onVisible can refresh it later.
        this.licenseController = ContextUtils.bindSettings(activity, settings, new CursorIterator(activity, (byte) 14));
    }

    @Override
    public void bind(ImportRequest request, boolean idChanged) {
        // The lists entry (hidden on SettingsActivity): one button per list, the current one marked.
        SettingsTasksKt.showLists(activity, (android.view.ViewGroup) root.findViewById(R.id.list_settings), request);
    }

    @Override
    public void onVisible() {
        // Runs each time the page becomes visible, so licence changes made elsewhere show up
        // without rebuilding the page.
        licenseController.refresh();
    }
}
