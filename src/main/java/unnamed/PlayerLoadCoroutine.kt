/*
 * Loads a catalog item on the IO dispatcher and hands it to the player. The player activity is
 * finished if the item is missing or playback access is not allowed.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import com.fenvifen.player.app.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun playerLoadCoroutine(playerActivity: PlayerActivity, itemId: Long) {
    val bundle = withContext(Dispatchers.IO) {
        return@withContext loadCatalogItem(playerActivity, itemId)
    }
    if (bundle != null && PlaybackAccess.of(playerActivity).state().isAllowed()) {
        playerActivity.currentItem = bundle
        // prepareChannel runs only if the activity is at least STARTED; otherwise only currentItem
        // is stored.
        if (playerActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            playerActivity.prepareChannel(bundle)
        }
    } else {
        playerActivity.finish()
    }
}
