// Stand-in name for media3 Player.Listener under the app's renamed callbacks (onTracksChanged = onTrackSelectionParametersChanged, matchRefreshRate = onRenderedFirstFrame).
package unnamed;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;

public interface PlayerEventCallback extends Player.Listener {
    void onPlayerError(PlaybackError error);

    void onTracksChanged(TrackPreferences preferences);

    void matchRefreshRate();

    @Override
    default void onPlayerError(PlaybackException error) {
        onPlayerError(error instanceof PlaybackError ? (PlaybackError) error : new PlaybackError(error));
    }

    @Override
    default void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        onTracksChanged(new TrackPreferences(parameters));
    }

    @Override
    default void onRenderedFirstFrame() {
        matchRefreshRate();
    }
}
