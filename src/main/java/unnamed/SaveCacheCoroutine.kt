package unnamed

import com.fenvifen.player.app.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveCacheCoroutine(app: App, store: ItemStore, result: CatalogItem, direction: Long, duration: Long) {
    withContext(Dispatchers.IO) {
        store.save(result, direction, duration)
    }
    // Runs back on the caller's context, and only after the save has finished.
    app.refresh()
}
