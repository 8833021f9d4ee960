package com.fenvifen.player.app;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import unnamed.ActivityLifecycle;
import unnamed.AppContainer;
import unnamed.BaseActivity;
import unnamed.ClickAction;
import unnamed.ClickHandler;
import unnamed.ControllerVisibilityListener;
import unnamed.CoroutineLauncher;
import unnamed.CursorSequence;
import unnamed.FormTypeListener;
import unnamed.IdleState;
import unnamed.ImportRequest;
import unnamed.InsetsHelper;
import unnamed.IterableWrapper;
import unnamed.KeyProvider;
import unnamed.LifecycleScopes;
import unnamed.LifecycleState;
import unnamed.ListManager;
import unnamed.MediaSourceHolder;
import unnamed.NumberSupplier;
import unnamed.ObserverHolder;
import unnamed.PlaylistFormLoader;
import unnamed.ResultObserver;
import unnamed.ResultRegistry;
import unnamed.SaveClickListener;
import unnamed.TaskDispatcher;

/**
 * Form for adding or editing a playlist; a "playlist" extra of NO_PLAYLIST_ID (the default) means
 * a new playlist is being added.
 */
public final class AddPlaylistActivity extends BaseActivity {
    public static final int NO_PLAYLIST_ID = 0;

    public final MediaSourceHolder launcher;
    public AlertDialog dialog;
    public Uri selectedFile;
    public TextView statusView;
    public ImportRequest importJob;

    /**
     * The result launcher is registered here, during construction, because registration is refused
     * once the lifecycle has reached STARTED.
     */
    public AddPlaylistActivity() {
        KeyProvider kp = new KeyProvider((byte) 18);
        ControllerVisibilityListener controllerVisibilityListener = new ControllerVisibilityListener(this, (byte) 0);
        ResultRegistry registry = this.resultRegistry;
        Map keysByCode = registry.keysByCode;
        LinkedHashMap codesByKey = registry.codesByKey;
        // Each instance takes a fresh key from the counter, such as "activity_rq#0" and then
        // "activity_rq#1", so two registrations never share a key.
        String key = "activity_rq#" + this.nextRequestCode.getAndIncrement();
        LinkedHashMap holders = registry.holders;
        ActivityLifecycle lifecycle = this.lifecycleRegistry;
        // Registering at STARTED or later throws instead of registering late.
        if (lifecycle.state.compareTo(LifecycleState.STARTED) >= 0) {
            String message = "LifecycleOwner " + this + " is attempting to register while current state is " + lifecycle.state
                    + ". LifecycleOwners must call register before they are STARTED.";
            throw new IllegalStateException(message.toString());
        }
        // Assign the first generated request code that is not in use yet
        if ((Integer) codesByKey.get(key) == null) {
            NumberSupplier supplier = new NumberSupplier((byte) 2);
            CursorSequence sequence = new CursorSequence(supplier, new TaskDispatcher(supplier, (byte) 9), (byte) 0);
            Iterator iterator = new IterableWrapper(sequence).iterator();
            Number number;
            // Numbers are drawn until one is not already mapped in keysByCode; an exhausted
            // sequence throws NoSuchElementException.
            do {
                if (!iterator.hasNext()) {
                    throw new NoSuchElementException("Sequence contains no element matching the predicate.");
                }
                number = (Number) iterator.next();
            } while (keysByCode.containsKey(number.intValue()));
            int requestCode = number.intValue();
            // Both maps are written together so a code can be found from its key and a key from
            // its code.
            keysByCode.put(requestCode, key);
            codesByKey.put(key, requestCode);
        }
        ObserverHolder holder = (ObserverHolder) holders.get(key);
        // An existing holder for the key is reused so all observers for that key sit in one
        // holder.
        if (holder == null) {
            holder = new ObserverHolder(lifecycle);
        }
        ResultObserver observer = new ResultObserver(registry, key, controllerVisibilityListener, kp);
        holder.lifecycle.addObserver(observer);
        holder.observers.add(observer);
        holders.put(key, holder);
        this.launcher = new MediaSourceHolder(registry, key, kp, (byte) 3);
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

        final long playlistId = getIntent().getLongExtra("playlist", 0L);
        final Button fromWeb = findViewById(R.id.from_web);
        // Loading from the web is offered only when the database is active and a new playlist is
        // being added, not when editing.
        fromWeb.setVisibility(AppContainer.getApp(this).getDatabase().active && playlistId == NO_PLAYLIST_ID ? View.VISIBLE : View.GONE);
        fromWeb.setOnClickListener(new ClickHandler(this, (byte) 0));

        if (playlistId != NO_PLAYLIST_ID) {
            ((TextView) findViewById(R.id.heading)).setText(R.string.edit_playlist);
        }

        // Save starts disabled; the loader job below is handed the button.
        save.setEnabled(false);
        // Only on a fresh start, not a restore: an idle session whose state is still null is set
        // to IdleState.
        if (savedInstanceState == null) {
            ListManager f = AppContainer.getApp(this).getSession();
            if (!f.isRunning()) {
                f.state.compareAndSet(null, IdleState.INSTANCE);
            }
        }
        CoroutineLauncher.launchJob(LifecycleScopes.scopeOf(this), null, new PlaylistFormLoader(playlistId, this, savedInstanceState, name, type, address, username, password, save, status, null), 3);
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
