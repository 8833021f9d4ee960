/*
 * Click handler for the support form. Kind 1 reconnects; any other kind reads the form fields and
 * launches a send task guarded by the activity's connecting flag.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.fenvifen.player.app.R;
import com.fenvifen.player.app.SupportActivity;

/** The support form's buttons: kind 0 sends the message (SupportSubmitTask), kind 1 retries loading the thread. */
public final class SupportClickListener implements View.OnClickListener {
    public final SupportActivity activity;
    public final byte kind;

    public SupportClickListener(SupportActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Only 1 is tested, so every other kind sends.
        if (kind == 1) {
            activity.connect();
            return;
        }
        send(activity.isAppeal());
    }

    /** Sends the form, as an appeal while the licence is blocked (isAppeal). */
    public void send(boolean appeal) {
        // One request at a time: connect() and the send share the flag, and the task clears it.
        if (activity.connecting) {
            return;
        }
        // Set before launching, so a second click while the task runs returns at the check above.
        activity.connecting = true;
        // Every text field is trimmed. The version goes through String.valueOf, so a missing
        // version name is sent as the text "null".
        SupportSubmitTask task = new SupportSubmitTask(activity, appeal, text(R.id.name), text(R.id.email),
                text(R.id.message_text), new SupportOption(text(R.id.answer)), DeviceChecks.describe(activity),
                String.valueOf(SdkInfo.of(activity).versionName), null);
        ContextUtils.launch(Concurrency.lifecycleScope(activity), null, task, 3);
    }

    private String text(int id) {
        // Finds the field by id on each send, so the values are read at click time.
        return ((EditText) activity.findViewById(id)).getText().toString().trim();
    }
}
