/*
 * Handles the editor action of a PIN field in a dialog. Input shorter than four characters shows
 * an error on the field and leaves the dialog open. Otherwise the dialog is dismissed and the
 * entered PIN goes to the callback.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvifen.player.app.R;

public final class PinEditorActionListener implements TextView.OnEditorActionListener {
    public final Activity activity;
    public final EditText input;
    public final AlertDialog dialog;
    public final Handler2 callback;

    public PinEditorActionListener(EditText input, Activity activity, AlertDialog dialog, Handler2 callback) {
        super();
        this.input = input;
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String pin = this.input.getText().toString();
        if(pin.length() < 4) {
            this.input.setError(this.activity.getString(R.string.pin_short));
        }

        else {
            this.dialog.dismiss();
            this.callback.invoke(pin);
        }

        // Returning true consumes the action whether or not the PIN was accepted.
        return true;
    }
}
