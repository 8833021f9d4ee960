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
        super(false);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        MainActivity a = activity;
        BasePage page = a.sectionViews.get(a.currentSection);
        if (page != null && page.clearQuery()) return;
        NavSection home = a.defaultSection();
        if (a.sessionState != null && a.currentSection != home) {
            a.switchSection(home);
            View target = a.findViewById(home.viewId);
            target.requestFocus();
            return;
        }
        a.finish();
    }
}
