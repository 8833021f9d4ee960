package unnamed

import com.fenvifen.player.app.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveCacheCoroutine(app: App, store: PlaylistDatabase, result: CatalogItem, direction: Long, duration: Long) {
    withContext(Dispatchers.IO) {
        store.saveProgress(direction, duration, result.url)
    }
    // Runs back on the caller's context, and only after the save has finished.
    app.notifyListsChanged()
}
