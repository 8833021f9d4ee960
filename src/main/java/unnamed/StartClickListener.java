/*
 * Handles clicks on the start screen, choosing one action by the byte given at construction. It
 * opens settings, support, add-playlist or pairing screens, runs the start flow, navigates, ends
 * the intro animation, or closes the app's task.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;

import com.fenvifen.player.app.AddPlaylistActivity;
import com.fenvifen.player.app.LogoView;
import com.fenvifen.player.app.PairActivity;
import com.fenvifen.player.app.SettingsActivity;
import com.fenvifen.player.app.StartActivity;
import com.fenvifen.player.app.SupportActivity;

public final class StartClickListener implements android.view.View.OnClickListener {
    public final StartActivity activity;
    /**
     * Values 0 to 7 are matched explicitly; any other value opens pairing.
     */
    public final byte action;

    public StartClickListener(StartActivity activity, byte action) {
        this.action = action;
        this.activity=activity;
    }

    @Override
    public final void onClick(View it) {
        StartActivity activity=this.activity;
        switch (action) {
            case 0:
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return;
            case 1:
                Closeables.handleStart(activity);
                return;
            case 2:
                // Actions 2 and 5 do the same thing, navigating with a null second argument.
                Checks.navigate(activity, null);
                return;
            case 3:
                LogoView intro=activity.introView;
                if(intro==null){
                    // If this helper throws, the animator is never read from a null view.
                    Checks.throwUninitialized("intro");
                }
                ValueAnimator animator=intro.animator;
                // With no animator there is nothing to stop, so the click does nothing.
                if(animator!=null){
                    // end() jumps the animation to its final state rather than leaving it frozen
                    // partway.
                    animator.end();
                }
                return;
            case 4:
                // finishAffinity closes this activity and those below it in the same task that
                // share its affinity.
                activity.finishAffinity();
                return;
            case 5:
                Checks.navigate(activity, null);
                return;
            case 6:
                activity.startActivity(new Intent(activity, SupportActivity.class));
                return;
            case 7:
                activity.startActivity(new Intent(activity, AddPlaylistActivity.class));
                return;
            default:
                activity.startActivity(new Intent(activity, PairActivity.class));
                return;
        }
    }
}
