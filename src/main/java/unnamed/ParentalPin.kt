/*
 * Keeps the parental PIN in private preferences and guards actions behind it. ask shows a numeric
 * dialog and passes on the typed text. require compares that text with the stored PIN.
 * bindLockButton combines both to set, change and clear the PIN. The PIN is stored exactly as
 * typed, and its presence alone marks the lock as on.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.fenvifen.player.app.R

/** The parental PIN (preferences "parental", key "pin"): asking for it, and the settings' lock button. */
object ParentalPin {
    private fun prefs(context: Context) = context.getSharedPreferences("parental", Context.MODE_PRIVATE)

    /** Asks for a PIN of at least 4 digits (PinEditorActionListener) and hands it to done. */
    fun ask(activity: Activity, titleRes: Int, done: (String) -> Unit) {
        val input = EditText(activity)
        // A numeric password input opens a number keyboard and masks the digits.
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        input.imeOptions = EditorInfo.IME_ACTION_DONE
        input.isSingleLine = true
        val dialog = AlertDialog.Builder(activity).setTitle(titleRes).setView(input)
            .setNegativeButton(android.R.string.cancel, null).create()
        // The callback is wrapped as Handler2 because PinEditorActionListener takes that type; the
        // value it passes must be a String, or the cast throws.
        input.setOnEditorActionListener(PinEditorActionListener(input, activity, dialog, object : Handler2 {
            override fun handle(value: Any?): Any? {
                done(value as String)
                return Unit
            }
        }))
        dialog.show()
    }

    /** Runs onUnlocked once the stored PIN was typed; with no PIN set, at once. */
    @JvmStatic
    fun require(activity: Activity, onUnlocked: () -> Unit) {
        val pin = prefs(activity).getString("pin", null) ?: return onUnlocked()
        // A wrong PIN only shows a toast: onUnlocked does not run, and nothing asks again.
        ask(activity, R.string.pin_enter) { typed ->
            if (typed == pin) onUnlocked() else Toast.makeText(activity, R.string.pin_wrong, Toast.LENGTH_SHORT).show()
        }
    }

    /** The lock button shows whether a PIN is set; a click sets one, or after the PIN changes or removes it. */
    @JvmStatic
    fun bindLockButton(activity: Activity, button: Button) {
        val prefs = prefs(activity)
        // Reads the preferences on each call; apply updates the in-memory preferences at once, so
        // contains sees an edit even before it reaches disk.
        val label = { button.setText(if (prefs.contains("pin")) R.string.pin_on else R.string.pin_off) }
        label()
        button.setOnClickListener {
            if (prefs.contains("pin")) {
                // After the PIN: choose a new one, or turn the lock off.
                require(activity) {
                    AlertDialog.Builder(activity).setItems(arrayOf(activity.getString(R.string.pin_change), activity.getString(R.string.pin_clear))) { _, which ->
                        if (which == 0) ask(activity, R.string.pin_new) { prefs.edit().putString("pin", it).apply() }
                        else prefs.edit().remove("pin").apply()
                        // Runs after either choice. For a change the PIN is still set, so the
                        // label is already right before the new PIN is typed.
                        label()
                    }.show()
                }
            } else {
                ask(activity, R.string.pin_new) {
                    prefs.edit().putString("pin", it).apply()
                    label()
                }
            }
        }
    }
}
