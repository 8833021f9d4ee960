/*
 * Validates the playlist form on click and builds a PlaylistRequest. It then either saves the
 * edited entry or launches a guarded creation of a new list through ListManager.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvifen.player.app.AddPlaylistActivity;
import com.fenvifen.player.app.App;
import com.fenvifen.player.app.R;

/**
 * Save on the playlist form: builds the source from the chosen type and fields, then adds a new
 * list (within the licence's list limit) or saves the edited one. ListManager's state shows the
 * outcome (SaveStateWatcher).
 */
public final class SaveClickListener implements View.OnClickListener {
    public final EditText address;
    public final RadioGroup type;
    public final AddPlaylistActivity activity;
    public final EditText username;
    public final EditText password;
    public final TextView status;
    public final EditText name;

    public SaveClickListener(EditText address, RadioGroup type, AddPlaylistActivity activity, EditText username,
                             EditText password, TextView status, EditText name) {
        this.address = address;
        this.type = type;
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.status = status;
        this.name = name;
    }

    @Override
    public void onClick(View view) {
        // The checked radio decides the type. Any id other than file or Xtream, including -1 when
        // nothing is checked, falls through to an M3U address.
        int checked = type.getCheckedRadioButtonId();
        // Trimmed once and reused by the Xtream and address branches. The file branch ignores it.
        String location = address.getText().toString().trim();
        PlaylistRequest request;
        if (checked == R.id.type_file) {
            // A file source needs a picked file, and the address field is not used as a fallback.
            // The handler stops after showing the prompt.
            if (activity.selectedFile == null) {
                showStatus(activity.getString(R.string.choose_file));
                return;
            }
            // File sources carry the file URI as location and empty login strings.
            request = new PlaylistRequest(PlaylistFormat.M3U_FILE, activity.selectedFile.toString(), "", "");
        } else if (checked == R.id.type_xtream) {
            String user = username.getText().toString().trim();
            // Only one error is set per click. If both fields are empty, only the address field is
            // marked; the username error appears on the next attempt.
            if (location.isEmpty() || user.isEmpty()) {
                (location.isEmpty() ? address : username).setError(activity.getString(R.string.error_required));
                return;
            }
            // The password is neither trimmed nor required, so an empty or space-padded password
            // is kept exactly as typed.
            request = new PlaylistRequest(PlaylistFormat.XTREAM, location, user, password.getText().toString());
        } else {
            if (location.isEmpty()) {
                address.setError(activity.getString(R.string.error_required));
                return;
            }
            request = new PlaylistRequest(PlaylistFormat.M3U_URL, location, "", "");
        }
        String listName = name.getText().toString().trim();
        // A blank name falls back to the default string. Clashes with existing names are resolved
        // only for new lists, through uniqueName below.
        if (listName.isEmpty()) listName = activity.getString(R.string.default_name);

        App app = (App) activity.getApplication();
        ListManager manager = app.getSession();
        // A non-null import entry means the form edits an existing list. Its new name and source
        // are saved, and the licence limit is skipped because the list count does not grow.
        ImportRequest entry = activity.importJob;
        if (entry != null) {
            manager.saveEntry(entry, listName, request);
            return;
        }
        // The licence gate: a new list must fit the licence's list limit.
        if (!app.getDatabase().isAllowed(manager.repository.listPlaylists().size())) {
            showStatus(activity.getString(R.string.trial_one_list));
            return;
        }
        // uniqueName(0L, listName) picks a name not yet taken. CreateListAction then does the
        // insert inside launchGuarded, so this click returns before the list exists.
        manager.launchGuarded(true, null, new CreateListAction(manager, manager.uniqueName(0L, listName), request, 0), true);
    }

    /**
     * Sets the status text and makes the line visible. It is used for the missing-file and
     * list-limit messages.
     */
    private void showStatus(String text) {
        status.setText(text);
        AddPlaylistActivity.setViewVisible(status, true);
    }
}
