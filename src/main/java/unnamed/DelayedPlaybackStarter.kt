/*
 * Starts playback of an item once any pending job has finished.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import com.fenvifen.player.app.PlayerActivity
import kotlinx.coroutines.Job

class DelayedPlaybackStarter(
    private val job: Job?,
    private val activity: PlayerActivity,
    private val item: Item,
    private val position: Long,
    private val index: Int,
    private val playWhenReady: Boolean
) {
    suspend fun run() {
        // Wait for the pending job, if any, before starting playback
        val pending = job
        if (pending != null) {
            pending.join()
        }
        // After join() the activity may have stopped, switched items or already created a player,
        // so playback starts only if all three checks still hold.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && activity.currentItem == item && activity.player == null) {
            activity.startPlayback(item, position, index, playWhenReady)
        }
    }
}
