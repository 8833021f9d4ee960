/*
 * Handles key-down D-pad events on the detail pane. Up and down are always consumed once a detail
 * controller exists. Left and right are consumed only on specific buttons.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * D-pad handling for the detail pane's buttons: up and down move focus or the
 * selection, left and right step the selected index.
 */
public final class KeyNavListener implements View.OnKeyListener {

    public final EpisodeList host;

    public KeyNavListener(EpisodeList host) {
        this.host = host;
    }

    @Override
    public boolean onKey(View button, int keyCode, KeyEvent event) {
        // Key-up and other actions return false, so the view keeps its default handling for them.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        DetailController d = host.detail;
        if (d == null) return false;

        // Right steps only from the episodes button, or from the favorite button when episodes is
        // not visible.
        final View peer = d.episodesButton.getVisibility() == View.VISIBLE
                ? d.episodesButton : d.favoriteButton;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (host.detailOpen && host.episodeGrid != null) {
                    host.focusTarget.requestFocus();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!host.episodes.isEmpty()) {
                    // With the detail open this moves to index 0, otherwise to host.lastIndex().
                    host.moveTo(host.detailOpen ? 0 : host.lastIndex());
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (button != d.playButton || !host.detailOpen) return false;
                // At index 0, returning false leaves the left key to normal focus search.
                if (host.index == 0) return false;
                host.select(host.index - 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (button != peer) return false;
                if (host.detailOpen) {
                    host.select(host.index + 1);
                }
                return true;
            default:
                return false;
        }
    }
}
