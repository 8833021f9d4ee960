/*
 * Runner steps that drive the settings' dialogs through Robolectric shadows: each acts on the most
 * recently shown AlertDialog, then idles the main looper so work the dialog posted has run before
 * the next step reads state. The prefs step only prints the two SharedPreferences files and the
 * quality App reports.
 */
package com.fenvifen.player.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.robolectric.shadows.ShadowAlertDialog;

/** Runner steps for the settings' dialogs, whose fields have no id for `type`. */
public final class SettingsTries {
    private SettingsTries() {
    }

    /** Runner step `call SettingsTries.pin DIGITS`: types DIGITS into the PIN dialog on screen and presses Done. */
    public static void pin(Activity top, String args) {
        // The dialog's own view must itself be the EditText; any other view makes this cast throw.
        EditText input = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        input.setText(args.trim());
        // Done goes through the field's editor action, the path the keyboard's Done key takes.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runner step `call SettingsTries.pick N`: picks row N (from 0) of the list dialog on screen. */
    public static void pick(Activity top, String args) {
        // Rows count from 0; an argument that is not a number throws NumberFormatException.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Integer.parseInt(args.trim()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runner step `call SettingsTries.prefs`: prints the stored settings ("app" and "parental"). */
    public static void prefs(Activity top, String args) {
        // The TreeMap sorts the app keys so the printed line is the same from run to run; mode 0
        // is MODE_PRIVATE.
        System.out.println("   app prefs: " + new java.util.TreeMap<>(top.getSharedPreferences("app", 0).getAll()));
        System.out.println("   parental: " + top.getSharedPreferences("parental", 0).getAll() + ", quality in force: "
                + ((App) top.getApplication()).getQuality());
    }
}
