/*
 * Stores the confirmed value and then notifies the lists. SharedPreferences.apply updates the
 * in-memory values at once, so anything reading "simple" during notifyListsChanged already sees
 * the new value, even though the disk write finishes later.
 */
package unnamed;

import android.widget.Switch;

/** Confirmed turning "simple" off (ClickAction 10): saves it, unticks the switch and reloads the pages. */
public final class SwitchConfirmAction implements Action {
    public final HostActivity activity;
    public final boolean checked;
    public final Switch toggle;

    public SwitchConfirmAction(HostActivity activity, boolean checked, Switch toggle) {
        this.activity = activity;
        this.checked = checked;
        this.toggle = toggle;
    }

    @Override
    public Object invoke() {
        AppContainer.app(activity).getPreferences().edit().putBoolean("simple", checked).apply();
        toggle.setChecked(checked);
        AppContainer.app(activity).notifyListsChanged();
        return kotlin.Unit.INSTANCE;
    }
}
