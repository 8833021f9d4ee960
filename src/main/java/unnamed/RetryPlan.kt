/*
 * Holds one retry attempt's timing and mode, plus the sets of error codes that qualify for
 * retries. run performs the attempt on the player after the wait.
 */
package unnamed

import androidx.media3.common.PlaybackException
import com.fenvifen.player.app.PlayerActivity
import kotlinx.coroutines.delay

/**
 * One reopen attempt after a playback error: wait [delayMs], then play again at the current
 * position moved by [offsetMs] (live streams at the live edge). [mode] bit 4 builds a new player;
 * otherwise the same player is prepared again.
 */
class RetryPlan(@JvmField val delayMs: Long, @JvmField val offsetMs: Long, @JvmField val mode: Int) {
    suspend fun run(activity: PlayerActivity, item: Episode, player: PlayerEngine) {
        // delay suspends without blocking and throws if the coroutine is cancelled. Leaving the
        // screen during the wait therefore ends the attempt before the player is touched.
        delay(delayMs)
        val live = activity.isLive()
        // Example: at 60000 ms with offsetMs 5000 the retry resumes at 65000. An offset of -8000
        // at 3000 would give -5000, which is clamped to 0.
        val position = if (live) 0L else (player.exo.currentPosition + offsetMs).coerceAtLeast(0L)
        activity.playerView.useController = true
        // Only the bit with value 4 is tested. Mode 5 rebuilds through activity.seekTo, while mode
        // 3 reuses the current player.
        if (mode and 4 != 0) {
            activity.seekTo(item, position, 0L)
        } else {
            // For live streams, TIME_UNSET tells media3 to use the default position, so the
            // computed 0 is not used.
            player.seekTo(player.currentIndex(), if (live) androidx.media3.common.C.TIME_UNSET else position, false)
            // After an error the media3 player stays idle until it is prepared again, so the seek
            // alone would not restart playback.
            player.prepare()
        }
    }
}

/** media3 PlaybackException codes the player retries (see PlayerEventListener.onPlayerError). */
object RetryableErrors {
    /** Timeouts and decoder/audio-output failures: reopened at once, then skipped past (VOD). */
    @JvmField
    val immediate: Set<Int> = setOf(
        PlaybackException.ERROR_CODE_TIMEOUT,
        PlaybackException.ERROR_CODE_DECODER_INIT_FAILED,
        PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED,
        PlaybackException.ERROR_CODE_DECODING_FAILED,
        PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED,
        PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED,
    )

    /** Network failures of VOD streams: reopened after a growing wait. */
    @JvmField
    val backoff: Set<Int> = setOf(
        PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
        PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
    )
}
