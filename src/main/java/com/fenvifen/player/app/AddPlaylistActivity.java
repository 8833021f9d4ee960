package com.fenvifen.player.app;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import unnamed.AppContainer;
import unnamed.BaseActivity;
import unnamed.ClickAction;
import unnamed.ClickHandler;
import unnamed.Concurrency;
import unnamed.ControllerVisibilityListener;
import unnamed.ContextUtils;
import unnamed.FormTypeListener;
import unnamed.IdleState;
import unnamed.ImportRequest;
import unnamed.InsetsHelper;
import unnamed.ListManager;
import unnamed.PlaylistFormLoader;
import unnamed.SaveClickListener;

/**
 * Form for adding or editing a playlist; a "playlist" extra of NO_PLAYLIST_ID (the default) means
 * a new playlist is being added.
 */
public final class AddPlaylistActivity extends BaseActivity {
    public static final int NO_PLAYLIST_ID = 0;

    public final ActivityResultLauncher<String[]> launcher;
    public AlertDialog dialog;
    public Uri selectedFile;
    public TextView statusView;
    public ImportRequest importJob;

    /**
     * The result launcher is registered here, during construction, because registration is refused
     * once the lifecycle has reached STARTED.
     */
    public AddPlaylistActivity() {
        this.launcher = registerForActivityResult(new ActivityResultContracts.OpenDocument(),
                new ControllerVisibilityListener(this, (byte) 0));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_playlist);
        InsetsHelper.applyInsets(findViewById(R.id.root));

        final RadioGroup type = findViewById(R.id.type);
        final EditText name = findViewById(R.id.name);
        final EditText address = findViewById(R.id.address);
        final EditText username = findViewById(R.id.username);
        final EditText password = (EditText) findViewById(R.id.password);
        final Button chooseFile = (Button) findViewById(R.id.choose_file);
        final Button save = (Button) findViewById(R.id.save);
        final TextView status = findViewById(R.id.status);

        type.setOnCheckedChangeListener(new FormTypeListener(type, address, chooseFile, username, password));
        // Restores the file chosen before a recreation, using the "file" key written in
        // onSaveInstanceState.
        final String fileName = savedInstanceState != null ? savedInstanceState.getString("file") : null;
        selectedFile = fileName != null ? Uri.parse(fileName) : null;
        updateFileLabel();
        // The listener only reacts to later changes, so the field visibility for the initial type
        // is applied once here.
        bindFormFields(type, address, chooseFile, username, password);

        chooseFile.setOnClickListener(new ClickAction(this, status, (byte) 0));
        save.setOnClickListener(new SaveClickListener(address, type, this, username, password, status, name));

        final long playlistId = getIntent().getLongExtra("playlist", NO_PLAYLIST_ID);
        final Button fromWeb = findViewById(R.id.from_web);
        // Loading from the web is offered only when the database is active and a new playlist is
        // being added, not when editing.
        fromWeb.setVisibility(AppContainer.app(this).getDatabase().getEnforceLicense() && playlistId == NO_PLAYLIST_ID ? View.VISIBLE : View.GONE);
        fromWeb.setOnClickListener(new ClickHandler(this, (byte) 0));

        if (playlistId != NO_PLAYLIST_ID) {
            ((TextView) findViewById(R.id.heading)).setText(R.string.edit_playlist);
        }

        // Save starts disabled; the loader job below is handed the button.
        save.setEnabled(false);
        // Only on a fresh start, not a restore: an idle session drops the last result (such as a
        // LoadedState, which would close the form at once) and becomes IdleState.
        if (savedInstanceState == null) {
            ListManager session = AppContainer.app(this).getSession();
            if (!session.isLoading()) {
                session.state.setValue(IdleState.INSTANCE);
            }
        }
        ContextUtils.launch(Concurrency.lifecycleScope(this), null, new PlaylistFormLoader(playlistId, this, savedInstanceState, name, type, address, username, password, save, status, null), 3);
    }

    @Override
    public final void onDestroy() {
        // The dialog is dismissed and the view references cleared so they do not outlive the
        // activity.
        AlertDialog alertDialog = dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        dialog = null;
        statusView = null;
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Uri uri = selectedFile;
        // With no file chosen, null is stored; onCreate then restores no file.
        bundle.putString("file", uri != null ? uri.toString() : null);
    }

    /**
     * With no file chosen, the button keeps its text from the layout.
     */
    public final void updateFileLabel() {
        Uri uri = selectedFile;
        if (uri == null) {
            return;
        }
        ((Button) findViewById(R.id.choose_file)).setText(uri.getLastPathSegment());
    }

    /**
     * The file type hides the address and shows the file button. The xtream type shows username,
     * password and the server-address hint. Other types show only the address, with the
     * list-address hint.
     */
    public static final void bindFormFields(RadioGroup type, EditText address, Button chooseFile, EditText username, EditText password) {
        int id = type.getCheckedRadioButtonId();
        address.setVisibility(id != R.id.type_file ? View.VISIBLE : View.GONE);
        address.setHint(id == R.id.type_xtream ? R.string.server_address : R.string.list_address);
        chooseFile.setVisibility(id == R.id.type_file ? View.VISIBLE : View.GONE);
        username.setVisibility(id == R.id.type_xtream ? View.VISIBLE : View.GONE);
        password.setVisibility(id == R.id.type_xtream ? View.VISIBLE : View.GONE);
    }

    public static final void setViewVisible(TextView textView, boolean visible) {
        textView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
