/*
 * Static bridges into coroutine, Guava and Kotlin text functions, plus the wiring of every control
 * in the shared settings view. bindSettings creates a LicenseController first, then attaches
 * listeners that write the app's SharedPreferences directly. The controller is refreshed after a
 * quality choice, when activation calls back, and once at the end, so the view starts in the
 * stored state. Switch listeners read isChecked after the click, so each stores the state the user
 * just chose. Every write uses apply, which saves asynchronously.
 */
package unnamed;

import android.view.View;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** BuildersKt.launch and other library statics under the app's names, plus the settings binder. */
public final class ContextUtils {
    /** kotlinx DispatchedContinuation's REUSABLE_CLAIMED marker. */
    public static final Object CLAIMED = kotlinx.coroutines.internal.DispatchedContinuationKt.REUSABLE_CLAIMED;

    /** launch(scope, context, block) with the default start (mask 3 = context and start defaulted). */
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        // A null context becomes EmptyCoroutineContext, so the coroutine takes only the scope's
        // context. The start mode is always DEFAULT, which dispatches the block rather than
        // running it in place.
        return BuildersKt.launch(scope, context != null ? context : EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    /** Guava Longs.concat. */
    public static long[] concat(long[]... arrays) {
        // Joins the arrays, in argument order, into one new array: {1, 2} and {3} give {1, 2, 3}.
        // Passing no arrays gives an empty array.
        return com.google.common.primitives.Longs.concat(arrays);
    }

    /** kotlin.text checkRadix. */
    public static int checkRadix(int radix) {
        // The radix must lie in Character.MIN_RADIX..MAX_RADIX, which is 2..36. For example, 16
        // passes and is returned unchanged, while 1 or 37 throws.
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range " + Character.MIN_RADIX + ".." + Character.MAX_RADIX);
        }
        return radix;
    }

    /**
     * Binds the shared settings view (page_settings) of a screen: the language entry opens the
     * language picker, which calls onLanguageChanged after saving; from_web opens pairing.
     */
    public static LicenseController bindSettings(HostActivity activity, View root, Function0<?> onLanguageChanged) {
        // Created before the listeners so that the quality and activation callbacks can refresh
        // it.
        LicenseController controller = new LicenseController(activity, root);
        root.findViewById(com.fenvifen.player.app.R.id.language).setOnClickListener(v -> Checks.navigate(activity, onLanguageChanged));
        root.findViewById(com.fenvifen.player.app.R.id.from_web).setOnClickListener(
                v -> activity.startActivity(new android.content.Intent(activity, com.fenvifen.player.app.PairActivity.class)));
        // This one preferences instance is captured by every listener below.
        android.content.SharedPreferences prefs = AppContainer.app(activity).getPreferences();
        // Quality: the choice is stored as its index in TrackSelection; App.getQuality decides what is in force.
        root.findViewById(com.fenvifen.player.app.R.id.quality).setOnClickListener(v -> TrackUtils.showQualityDialog(activity, TrackSelection.ENTRIES, choice -> {
            // The ordinal of the chosen entry is stored, so reordering TrackSelection would change
            // what every stored number means.
            prefs.edit().putInt("quality", ((TrackSelection) choice).ordinal()).apply();
            controller.refresh();
            return kotlin.Unit.INSTANCE;
        }));
        // The view must be a Switch or the cast throws; its new checked state is stored under the
        // preview key.
        root.findViewById(com.fenvifen.player.app.R.id.preview_mode).setOnClickListener(v -> prefs.edit().putBoolean("preview", ((android.widget.Switch) v).isChecked()).apply());
        android.widget.Switch simple = root.findViewById(com.fenvifen.player.app.R.id.simple_mode);
        // The simple-mode switch goes through ClickAction kind 10 instead of writing a preference
        // directly.
        simple.setOnClickListener(new ClickAction(simple, activity, (byte) 10));
        root.findViewById(com.fenvifen.player.app.R.id.stereo).setOnClickListener(v -> prefs.edit().putBoolean("stereo", ((android.widget.Switch) v).isChecked()).apply());
        // Subtitles: 2 on, 1 off (0, nothing chosen yet, leaves the player's default).
        root.findViewById(com.fenvifen.player.app.R.id.subtitles).setOnClickListener(v -> prefs.edit().putInt("subtitles", ((android.widget.Switch) v).isChecked() ? 2 : 1).apply());
        root.findViewById(com.fenvifen.player.app.R.id.match_rate).setOnClickListener(v -> prefs.edit().putBoolean("match_rate", ((android.widget.Switch) v).isChecked()).apply());
        root.findViewById(com.fenvifen.player.app.R.id.license).setOnClickListener(v -> SettingsTasksKt.showLicenses(activity));
        android.widget.TextView code = root.findViewById(com.fenvifen.player.app.R.id.activation_code);
        android.widget.TextView status = root.findViewById(com.fenvifen.player.app.R.id.activation_status);
        root.findViewById(com.fenvifen.player.app.R.id.activate).setOnClickListener(v -> {
            // The text is trimmed so that a code made only of spaces counts as empty and sends no
            // request.
            String text = code.getText().toString().trim();
            if (text.length() > 0) {
                // status is handed over so activateCode can show the outcome; the controller
                // refreshes only when activateCode invokes the callback.
                SettingsTasksKt.activateCode(activity, text, status, () -> {
                    controller.refresh();
                    return kotlin.Unit.INSTANCE;
                });
            }
        });
        // The first refresh shows the stored state before any click.
        controller.refresh();
        return controller;
    }

    /** Draws a QR code of text into the view (QrImages). */
    public static void showQrCode(android.widget.ImageView view, String text) {
        QrImages.show(view, text);
    }
}
