/*
 * Static hooks shared across screens. They cover Kotlin's intrinsic checks for Java callers, the
 * MENU handling that opens the main screen's channel menu, and an activity start that ignores a
 * missing handler. They also hold the playlist-delete confirmation, the language picker and the
 * focusable labels of the search page. The menu path runs interceptKey, then showChannelMenu, then
 * a DispatchTask that calls HostActivity's arrangeFavorites or manageCategories with the page's
 * ItemType.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;

import com.fenvifen.player.app.R;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/** Intrinsics checks (areEqual, lateinit failures) and the screens' shared key and language hooks. */
public final class Checks {
    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static void throwUninitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    /** Global key hook run before a screen's own key handling; nothing is intercepted here. */
    public static boolean interceptKey(Activity activity, KeyEvent event) {
        // Other keys, and any key on another activity, return false and go on to the screen's own
        // handling.
        if (event.getKeyCode() != KeyEvent.KEYCODE_MENU || !(activity instanceof com.fenvifen.player.app.MainActivity)) return false;
        // MENU down and up are both consumed on MainActivity, but only the up opens the menu, so a
        // held key opens it once.
        if (event.getAction() == KeyEvent.ACTION_UP) showChannelMenu((com.fenvifen.player.app.MainActivity) activity);
        return true;
    }

    /**
     * MENU on the main screen: the channel menu (ChannelMenuJob) for the shown page's kind, through
     * the HostActivity refs DispatchTask 10 (arrange favourites) and 9 (manage categories).
     */
    public static void showChannelMenu(com.fenvifen.player.app.MainActivity activity) {
        NavSection section = activity.currentSection;
        // Live maps to LIVE, series to SERIES, and movies and home both to MOVIE. Any other
        // section, or a null sessionState, leaves MENU doing nothing.
        ItemType type = section == NavSection.LIVE ? ItemType.LIVE : section == NavSection.SERIES ? ItemType.SERIES
                : section == NavSection.MOVIES || section == NavSection.HOME ? ItemType.MOVIE : null;
        if (type == null || activity.sessionState == null) return;
        String[] labels = {activity.getString(R.string.arrange_favorites), activity.getString(R.string.manage_categories)};
        // Row 0 builds the task for arrangeFavorites with kind 10 and row 1 the one for
        // manageCategories with kind 9. "(Lunnamed/ItemType;)V" is the JVM descriptor of a method
        // taking an ItemType and returning void.
        new AlertDialog.Builder(activity).setItems(labels, (d, which) -> new DispatchTask(1, activity, HostActivity.class,
                which == 0 ? "arrangeFavorites" : "manageCategories", "(Lunnamed/ItemType;)V", 0, (byte) (which == 0 ? 10 : 9)).handle(type)).show();
    }

    /** Starts an activity; an intent nothing handles does nothing. */
    public static void launchIntent(Activity activity, android.content.Intent intent) {
        try {
            // Only ActivityNotFoundException is caught; other exceptions from startActivity still
            // propagate.
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // nothing to open it with
        }
    }

    /** The edit form's delete: asks first, then removes the playlist and runs onDone. */
    public static void handleImport(Activity activity, Function0<?> onDone, ImportRequest playlist) {
        // Nothing is deleted unless the positive button is pressed; cancel only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(playlist.name).setMessage(R.string.confirm_title)
                .setPositiveButton(R.string.delete, (d, w) -> DialogChoiceHandlerKt.deletePlaylist(activity, playlist, onDone))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Language picker: lists LanguageManager.languages, saves the chosen code as "language" in the
     * "app" preferences, then runs onChanged, or recreates the activity when onChanged is null; the
     * other open screens restart in the new language (ActivityRestarter).
     */
    public static void navigate(Activity activity, Function0<?> onChanged) {
        List languages = LanguageManager.languages;
        String saved = LanguageManager.getSavedLanguage(activity);
        CharSequence[] labels = new CharSequence[languages.size()];
        // Stays 0 when the saved code matches no entry, so the first language is preselected.
        int checked = 0;
        for (int i = 0; i < labels.length; i++) {
            Pair entry = (Pair) languages.get(i);
            String label = (String) entry.getSecond();
            // An entry with an empty label is shown as the system language.
            labels[i] = label.length() == 0 ? activity.getString(R.string.language_system) : label;
            if (areEqual(entry.getFirst(), saved)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.language)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    String code = (String) ((Pair) languages.get(which)).getFirst();
                    // Picking the code already saved only closes the dialog: nothing is written
                    // and no screen restarts.
                    if (areEqual(code, saved)) {
                        return;
                    }
                    // commit writes synchronously, so the new code is stored before the restarts
                    // begin.
                    activity.getSharedPreferences("app", Context.MODE_PRIVATE).edit().putString("language", code).commit();
                    AppContainer.app(activity).getActivityTracker().restartAll();
                    if (onChanged != null) {
                        onChanged.invoke();
                    } else {
                        activity.recreate();
                    }
                })
                .show();
    }

    /** A focusable text row, as the search page lists its recent searches. */
    public static android.view.View createLabel(android.content.Context context, String text) {
        android.widget.TextView label = new android.widget.TextView(context);
        label.setText(text);
        // Focusable and clickable so the D-pad can select it and a click listener fires. The 8 dp
        // padding and the row_focus background give it the list row's focus look.
        label.setFocusable(true);
        label.setClickable(true);
        int pad = Closeables.dpToPx(context, 8);
        label.setPadding(pad, pad, pad, pad);
        label.setBackgroundResource(com.fenvifen.player.app.R.drawable.row_focus);
        return label;
    }
}
