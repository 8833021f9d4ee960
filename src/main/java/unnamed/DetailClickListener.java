/*
 * Click handler for the detail screen that picks one action by type for an episode. Type 0 hands
 * the episode to Closeables.runJob in the activity's lifecycle scope, type 1 plays it, type 2
 * launches a SuspendActivityAction for it, and any other type plays it directly.
 */
package unnamed;

import android.view.View;

import com.fenvifen.player.app.DetailActivity;

public final class DetailClickListener implements View.OnClickListener {
    public final byte type;
    public final DetailActivity activity;
    public final Episode item;

    public DetailClickListener(Episode episode, DetailActivity detailActivity, byte type) {
        this.type = type;
        this.item = episode;
        this.activity = detailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte type = this.type;
        final Episode episode = this.item;
        final DetailActivity detailActivity = this.activity;
        switch (type) {
            case 0:
                Closeables.runJob(detailActivity, Concurrency.lifecycleScope(detailActivity), episode, new TaskDispatcher(detailActivity, (byte) 1));
                break;
            case 1:
                // Types 1 and 2 do nothing when the episode is null, while the default branch
                // passes it on even if it is null.
                if (episode != null) {
                    detailActivity.playItem(episode);
                    break;
                }
                break;
            case 2:
                if (episode != null) {
                    ContextUtils.launch(Concurrency.lifecycleScope(detailActivity), null, new SuspendActivityAction(detailActivity, episode, null, (byte) 1), 3);
                    break;
                }
                break;
            default:
                detailActivity.playItem(episode);
                break;
        }
    }

    /**
     * Sets the same fields as the other constructor, taking the activity first.
     */
    public DetailClickListener(DetailActivity detailActivity, Episode episode, byte type) {
        this.type = type;
        this.activity = detailActivity;
        this.item = episode;
    }
}
