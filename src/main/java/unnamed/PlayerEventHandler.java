/*
 * Handles the back key on the main screen, taking one step per press.
 */
package unnamed;

import android.view.View;

import androidx.activity.OnBackPressedCallback;

import com.fenvifen.player.app.MainActivity;

/**
 * MainActivity's back key: first clears a typed query on the page, then returns to the default
 * section, and at the default section leaves the app.
 */
public final class PlayerEventHandler extends OnBackPressedCallback {
    public final MainActivity activity;
    public final byte kind;

    public PlayerEventHandler(MainActivity activity, byte kind) {
        // Created disabled, so it runs only once something enables it.
        super(false);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        BasePage page = activity.sectionViews.get(activity.currentSection);
        // clearQuery reports whether it cleared a query; if it did, this press is used up.
        if (page != null && page.clearQuery()) return;
        NavSection home = activity.defaultSection();
        // With no playlist loaded only the welcome screen shows, so back leaves at once.
        if (activity.sessionState != null && activity.currentSection != home) {
            activity.switchSection(home);
            View target = activity.findViewById(home.viewId);
            // Focus moves to the home rail item, so the next key press starts from the rail.
            target.requestFocus();
            return;
        }
        // finish ends this activity instead of passing the key on.
        activity.finish();
    }
}
