/*
 * Handles clicks on the main screen's action items, choosing the action by kind.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fenvifen.player.app.MainActivity;
import com.fenvifen.player.app.StartActivity;

/**
 * The rail's action items: kind 2 opens a random movie (ChannelMenuJob mode 2), 3 switches to
 * another list and 4 (the welcome screen's start button) picks a list, both in StartActivity's picker.
 */
public final class NavActionListener implements View.OnClickListener {
    public final MainActivity activity;
    public final byte kind;

    public NavActionListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Only kind 2 stays on this screen; every other kind opens the picker.
        if (kind == 2) {
            // The id is read at click time, so it follows a list switched after the screen was
            // built.
            long id = AppContainer.app(activity).getPlaylistId();
            // The job runs in the activity's lifecycle scope, so it is cancelled if the activity
            // is destroyed first. The action passed in does nothing.
            ContextUtils.launch(Concurrency.lifecycleScope(activity), null,
                    new ChannelMenuJob(activity, id, (Action) () -> kotlin.Unit.INSTANCE, null, (byte) 2), 3);
            return;
        }
        // no_intro is set to true on the picker intent. This activity is not finished, so it stays
        // on the back stack.
        activity.startActivity(new Intent(activity, StartActivity.class).putExtra("no_intro", true));
    }
}
