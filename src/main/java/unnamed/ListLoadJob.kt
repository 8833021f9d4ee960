/*
 * Runs one list load on the IO dispatcher while holding the owner's mutex. On success it records
 * the playlist id for forced loads, tells listeners the lists changed and publishes the result as
 * the owner's state.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ListLoadJob(first: Action, fallback: Action, owner: ListManager, isForced: Boolean, show: Boolean) {
    val mutex = owner.mutex
    mutex.lock()

    val result: UiState = try {
        withContext(Dispatchers.IO) {
            loadWithFallback(first, fallback, owner, isForced, show)
        }
    } catch (e: Throwable) {
        mutex.unlock(null)
        throw e
    }
    mutex.unlock(null)

    if (isForced && result is LoadedState) {
        owner.app.setPlaylistId(result.playlistId)
    }

    owner.app.notifyListsChanged()
    owner.state.value = result
}
