package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.fenvifen.player.app.AddPlaylistActivity;
import com.fenvifen.player.app.App;
import com.fenvifen.player.app.DetailActivity;
import com.fenvifen.player.app.MainActivity;
import com.fenvifen.player.app.PairActivity;
import com.fenvifen.player.app.R;
import com.fenvifen.player.app.StartActivity;

/**
 * Click listener serving many buttons. The kind picks the branch, and first and second must have
 * the types that branch casts them to.
 */
public final class ClickAction implements View.OnClickListener {
    public final byte kind;
    public final Object first;
    public final Object second;

    public ClickAction(Object obj, Object obj2, byte kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {

        byte kind = this.kind;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (kind) {
            case 0:
                AddPlaylistActivity addPlaylistActivity = (AddPlaylistActivity) obj2;
                TextView textView = (TextView) obj;
                int i = AddPlaylistActivity.NO_PLAYLIST_ID;

                try {
                    addPlaylistActivity.launcher.launch(new String[]{"*/*"});
                    return;

                } catch (ActivityNotFoundException e) {
                    textView.setText(R.string.error_no_picker);
                    return;
                }
            case 1:
                AddPlaylistActivity addPlaylistActivity2 = (AddPlaylistActivity) obj2;
                ImportRequest importRequest = (ImportRequest) obj;

                Checks.handleImport(addPlaylistActivity2, new NoArgMethodRef(0, addPlaylistActivity2, AddPlaylistActivity.class, "finish", "finish()V", 0, (byte) 1), importRequest);
                return;
            case 2:
                // The Action builds the Intent at click time, not when the listener is created.
                Checks.launchIntent((HostActivity) obj2, (Intent) ((Action) obj).invoke());
                return;
            case 3:
                App app = (App) obj2;
                HostActivity hostActivity = (HostActivity) obj;

                LoadState loadState = (LoadState) app.getNetwork().state.getValue();
                // While the network is in a failed state the click shows that error rather than
                // refreshing.
                if (loadState instanceof FailedState) {
                    CoroutineUtils.showError(hostActivity, ((FailedState) loadState).error);
                    return;
                } else {
                    app.getNetwork().refresh();
                    return;
                }
            case 4:
                Item item = (Item) obj2;
                FocusHost focusHost = (FocusHost) obj;

                // A null item makes the click do nothing.
                if (item != null) {
                    focusHost.itemListener.accept(item);
                    return;

                }
                return;
            case 5:
                DetailActivity detailActivity = (DetailActivity) obj2;
                View view2 = (View) obj;

                int i2 = DetailActivity.DEFAULT_CODE;
                Object tag = view2.getTag();
                // The view's tag must be a non-null Integer season. getClass() fails fast on null.
                tag.getClass();
                detailActivity.selectedSeason = (Integer) tag;
                detailActivity.renderSeasonsAndEpisodes();
                return;
            case 6:
                CoroutineUtils.showError((HostActivity) obj2, ((FailedState) ((LoadState) obj)).error);
                return;
            case 7:
                LivePage livePage = (LivePage) obj2;
                MainActivity mainActivity = (MainActivity) obj;

                CategoryData group = livePage.getCatalog();
                // Without a current group nothing is shown.
                if (group != null) {
                    DeviceChecks.showCategoryPicker(mainActivity, group, livePage.getSelectedCategory(), new OneArgMethodRef(1, livePage, LivePage.class, "showCategory", "showCategory(Lcom/fenvifen/player/app/CategoryChoice;)V", 0, (byte) 4));
                    return;
                }
                return;
            case 8:
                MainActivity mainActivity2 = (MainActivity) obj2;
                NavSection section = (NavSection) obj;
                int i3 = MainActivity.INITIAL_INDEX;

                mainActivity2.switchSection(section);
                return;
            case 9:
                Flag flag = (Flag) obj2;
                PairActivity pairActivity = (PairActivity) obj;
                int i4 = PairActivity.NONE;

                // The activity finishes either way. Only when the flag is set is StartActivity
                // started first, with no_intro.
                if (flag.value) {
                    pairActivity.startActivity(new Intent(pairActivity, StartActivity.class).addFlags(603979776).putExtra("no_intro", true));
                    pairActivity.finish();
                    return;
                }
                pairActivity.finish();
                return;
            case 10:
                Switch toggle = (Switch) obj2;
                HostActivity hostActivity2 = (HostActivity) obj;

                boolean isChecked = toggle.isChecked();
                // Turning the switch on saves "simple" and reloads at once. Turning it off waits
                // for confirmation.
                if (isChecked) {
                    AppContainer.from(hostActivity2).getPreferences().edit().putBoolean("simple", isChecked).apply();
                    toggle.setChecked(isChecked);
                    AppContainer.from(hostActivity2).incrementLaunchCount();
                    return;

                }
                // Keep the switch on until the user confirms turning it off
                toggle.setChecked(true);
                LifecycleOwnerKt.showConfirm(hostActivity2, new SwitchConfirmAction(hostActivity2, isChecked, toggle));
                return;
            case 11:
                DetailController detailController = (DetailController) obj2;
                Item item2 = (Item) obj;

                ContextUtils.launch(detailController.scope, null, new CacheUpdateCoroutine(detailController, item2, null, (byte) 1), 3);
                return;
            case 12:
                SearchPage searchPage = (SearchPage) obj2;
                searchPage.filterType = (ItemType) obj;
                searchPage.updateView();
                return;
            case 13:
                SearchPage searchPage2 = (SearchPage) obj2;
                String str = (String) obj;

                searchPage2.queryField.setText(str);
                return;
            case 14:
                ContextHolder holder = (PlaylistList) obj2;
                ImportRequest importRequest2 = (ImportRequest) obj;

                Context context = holder.context;
                // The listener is given the chosen position, so the order open, refresh, edit,
                // delete is what DialogChoiceHandler receives.
                new AlertDialog.Builder(context).setTitle(importRequest2.name).setItems((CharSequence[]) new String[]{context.getString(R.string.open), context.getString(R.string.refresh), context.getString(R.string.edit), context.getString(R.string.delete)}, new DialogChoiceHandler(holder, importRequest2, (byte) 6)).show();
                return;
            case 15:
                StartActivity startActivity = (StartActivity) obj2;
                LicenseManager licenseManager = (LicenseManager) obj;
                int i6 = StartActivity.NONE;
                ContextUtils.launch(LifecycleOwnerKt.lifecycleScope(startActivity), null, new ActionCoroutine2(startActivity, licenseManager, null, (byte) 10), 3);
                return;
            case 16:
                StartActivity startActivity2 = (StartActivity) obj2;
                View view3 = (View) obj;
                int i7 = StartActivity.NONE;
                // Records terms value 2 with the current time, then hides the view, schedules work
                // and shows the picker.
                SharedPreferences.Editor editor = AppContainer.from(startActivity2).getPreferences().edit().putInt("terms", 2).putLong("terms_at", System.currentTimeMillis());
                byte mode = AppContainer.mode;
                editor.apply();
                view3.setVisibility(8);
                AppContainer.from(startActivity2).getActivityTracker().schedule();
                startActivity2.showPicker();
                return;
            default:
                StartActivity startActivity3 = (StartActivity) obj2;
                ImportRequest importRequest3 = (ImportRequest) obj;
                int i8 = StartActivity.NONE;
                long id = importRequest3.id;
                // Nothing happens once the activity is no longer active.
                if (LifecycleUtils.isActive(startActivity3)) {
                    AppContainer.from(startActivity3).setPlaylistId(id);
                    startActivity3.introStartedAt = id;
                    startActivity3.startActivity(new Intent(startActivity3, MainActivity.class));
                    return;
                }
                return;
        }
    }
}
