/*
 * Handles clicks for many screens with one listener class. The constructor stores two untyped
 * operands and a kind byte, and onClick casts first and second to the types that kind expects
 * before acting. Kinds 0 to 16 each have their own branch, and every other byte value, negative
 * ones included, goes to the default branch, which opens the main screen for a playlist. Each kind
 * must be paired with operands of matching types, because a mismatch only shows up as a
 * ClassCastException when the view is clicked. Most branches hand the work to activities, pages or
 * helpers and keep no state here.
 */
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

public final class ClickAction implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; any value outside 0 to 16 takes the default branch.
     */
    public final byte kind;
    /**
     * The types of these operands depend on kind; for kind 4, first may be null, and the click is
     * then ignored.
     */
    public final Object first;
    public final Object second;

    public ClickAction(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {

        byte kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                AddPlaylistActivity addPlaylistActivity = (AddPlaylistActivity) first;
                TextView textView = (TextView) second;

                try {
                    // The picker is asked to accept any MIME type; if no activity can handle the
                    // request, the TextView in second shows an error and the click does not fail.
                    addPlaylistActivity.launcher.launch(new String[]{"*/*"});
                    return;

                } catch (ActivityNotFoundException e) {
                    textView.setText(R.string.error_no_picker);
                    return;
                }
            case 1:
                AddPlaylistActivity addPlaylistActivity2 = (AddPlaylistActivity) first;
                ImportRequest importRequest = (ImportRequest) second;

                // Wraps the activity's finish method in a no-argument reference and passes it to
                // Checks together with the import request.
                Checks.handleImport(addPlaylistActivity2, new NoArgMethodRef(0, addPlaylistActivity2, AddPlaylistActivity.class, "finish", "finish()V", 0, (byte) 1), importRequest);
                return;
            case 2:
                // The Action in second is invoked on each click, so the Intent is built at click
                // time and not when the listener is created.
                Checks.launchIntent((HostActivity) first, (Intent) ((Action) second).invoke());
                return;
            case 3:
                App app = (App) first;
                HostActivity hostActivity = (HostActivity) second;

                LoadState loadState = (LoadState) app.getNetwork().state.getValue();
                // If the network state has failed, the click shows that error; in any other state
                // it triggers a refresh.
                if (loadState instanceof FailedState) {
                    CoroutineUtils.showError(hostActivity, ((FailedState) loadState).error);
                    return;
                } else {
                    app.getNetwork().refresh();
                    return;
                }
            case 4:
                Item item = (Item) first;
                FocusHost focusHost = (FocusHost) second;

                // A null item is ignored, so the item listener is never called with null.
                if (item != null) {
                    focusHost.itemListener.accept(item);
                    return;

                }
                return;
            case 5:
                DetailActivity detailActivity = (DetailActivity) first;
                View view2 = (View) second;

                Object tag = view2.getTag();
                // getClass serves as a null check: a view with no tag throws NullPointerException
                // here, before the cast. The tag must hold an Integer.
                tag.getClass();
                detailActivity.selectedSeason = (Integer) tag;
                // Rendering again after the assignment makes the seasons and episodes reflect the
                // newly selected value.
                detailActivity.renderSeasonsAndEpisodes();
                return;
            case 6:
                CoroutineUtils.showError((HostActivity) first, ((FailedState) ((LoadState) second)).error);
                return;
            case 7:
                LivePage livePage = (LivePage) first;
                MainActivity mainActivity = (MainActivity) second;

                CategoryData group = livePage.getCatalog();
                // Without a loaded catalog the click does nothing; otherwise the picker receives
                // the current category and a reference to showCategory for applying the choice.
                if (group != null) {
                    DeviceChecks.showCategoryPicker(mainActivity, group, livePage.getSelectedCategory(), new OneArgMethodRef(1, livePage, LivePage.class, "showCategory", "showCategory(Lcom/fenvifen/player/app/CategoryChoice;)V", 0, (byte) 4));
                    return;
                }
                return;
            case 8:
                MainActivity mainActivity2 = (MainActivity) first;
                NavSection section = (NavSection) second;

                mainActivity2.switchSection(section);
                return;
            case 9:
                Flag flag = (Flag) first;
                PairActivity pairActivity = (PairActivity) second;

                // Both paths finish the pairing screen. Only when the flag is set does the start
                // screen come to the front first, with clear-top and single-top so an existing
                // instance is reused, and with the no_intro extra set.
                if (flag.value) {
                    pairActivity.startActivity(new Intent(pairActivity, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("no_intro", true));
                    pairActivity.finish();
                    return;
                }
                pairActivity.finish();
                return;
            case 10:
                Switch toggle = (Switch) first;
                HostActivity hostActivity2 = (HostActivity) second;

                boolean isChecked = toggle.isChecked();
                // Switching on takes effect at once: the preference is saved asynchronously with
                // apply, and list observers are notified.
                if (isChecked) {
                    AppContainer.app(hostActivity2).getPreferences().edit().putBoolean("simple", isChecked).apply();
                    toggle.setChecked(isChecked);
                    AppContainer.app(hostActivity2).notifyListsChanged();
                    return;

                }
                // Keep the switch on until the user confirms turning it off
                toggle.setChecked(true);
                // The confirm action receives the host, the off value and the switch itself.
                LifecycleOwnerKt.showConfirm(hostActivity2, new SwitchConfirmAction(hostActivity2, isChecked, toggle));
                return;
            case 11:
                DetailController detailController = (DetailController) first;
                Item item2 = (Item) second;

                // Starts a CacheUpdateCoroutine for the item in the controller's own scope, so the
                // work is tied to that scope and not to the click.
                ContextUtils.launch(detailController.scope, null, new CacheUpdateCoroutine(detailController, item2, null, (byte) 1), 3);
                return;
            case 12:
                SearchPage searchPage = (SearchPage) first;
                // updateView must follow the assignment so that the page reflects the new type
                // filter.
                searchPage.filterType = (ItemType) second;
                searchPage.updateView();
                return;
            case 13:
                SearchPage searchPage2 = (SearchPage) first;
                String str = (String) second;

                // Puts the string from second into the query field, replacing any text already
                // there.
                searchPage2.queryField.setText(str);
                return;
            case 14:
                ContextHolder holder = (PlaylistList) first;
                ImportRequest importRequest2 = (ImportRequest) second;

                Context context = holder.context;
                // The order open, refresh, edit, delete fixes the positions 0 to 3 that the dialog
                // reports to DialogChoiceHandler; reordering the labels changes which position
                // each one reports.
                new AlertDialog.Builder(context).setTitle(importRequest2.name).setItems((CharSequence[]) new String[]{context.getString(R.string.open), context.getString(R.string.refresh), context.getString(R.string.edit), context.getString(R.string.delete)}, new DialogChoiceHandler(holder, importRequest2, (byte) 6)).show();
                return;
            case 15:
                StartActivity startActivity = (StartActivity) first;
                LicenseManager licenseManager = (LicenseManager) second;
                // Runs the license work in the start activity's lifecycle scope, so it is tied to
                // that activity's lifecycle.
                ContextUtils.launch(Concurrency.lifecycleScope(startActivity), null, new ActionCoroutine2(startActivity, licenseManager, null, (byte) 10), 3);
                return;
            case 16:
                StartActivity startActivity2 = (StartActivity) first;
                View view3 = (View) second;
                // Records the accepted terms version and the current time in milliseconds. It then
                // hides the view in second, schedules the activity tracker and shows the picker.
                SharedPreferences.Editor editor = AppContainer.app(startActivity2).getPreferences().edit().putInt("terms", AppContainer.TERMS_VERSION).putLong("terms_at", System.currentTimeMillis());
                byte mode = AppContainer.mode;
                editor.apply();
                view3.setVisibility(View.GONE);
                AppContainer.app(startActivity2).getActivityTracker().schedule();
                startActivity2.showPicker();
                return;
            default:
                StartActivity startActivity3 = (StartActivity) first;
                ImportRequest importRequest3 = (ImportRequest) second;
                long id = importRequest3.id;
                // Once the start screen is no longer active the click does nothing. Otherwise the
                // playlist id is stored app-wide, copied into introStartedAt, and MainActivity is
                // opened.
                if (LifecycleUtils.isActive(startActivity3)) {
                    AppContainer.app(startActivity3).setPlaylistId(id);
                    startActivity3.introStartedAt = id;
                    startActivity3.startActivity(new Intent(startActivity3, MainActivity.class));
                    return;
                }
                return;
        }
    }
}
