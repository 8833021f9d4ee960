/*
 * Registered enabled through super(true), so it takes every back press on the start screen while
 * its owner is active.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.fenvifen.player.app.StartActivity;

/** Back on the start screen: ends the intro while it plays, otherwise leaves the app. */
public final class BackCallback extends OnBackPressedCallback {
    public final StartActivity activity;

    public BackCallback(StartActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        // Back needs both introPlaying and an animator. With no animator the activity finishes
        // even while the intro flag is set.
        if (activity.introPlaying && activity.introView.animator != null) {
            activity.introView.animator.end();
            return;
        }
        activity.finish();
    }
}
