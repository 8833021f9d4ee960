/*
 * Holds the screens' shared error dialog. showError builds and shows a one-button AlertDialog on
 * the given activity, so it must be called on the main thread.
 */
package unnamed;

import android.app.AlertDialog;

/** Coroutine helpers and the screens' error dialog. */
public final class CoroutineUtils {
    /** Shows an error (a Throwable's message, or the text) in a dialog. */
    public static void showError(HostActivity activity, Object error) {
        String message = error instanceof Throwable ? String.valueOf(((Throwable) error).getMessage()) : String.valueOf(error);
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
