// Stand-in name for media3 PlaybackException (ExoPlaybackException's (type, cause, errorCode) constructor).
package unnamed;

import androidx.media3.common.PlaybackException;

public class PlaybackError extends PlaybackException {
    /**
     * Drops type, which ExoPlaybackException stores and builds its message from.
     */
    public PlaybackError(int type, Throwable cause, int errorCode) {
        super(cause == null ? null : cause.getMessage(), cause, errorCode);
    }

    public PlaybackError(PlaybackException error) {
        super(error.getMessage(), error.getCause(), error.errorCode);
    }

    public final String errorName() {
        return getErrorCodeName();
    }
}
