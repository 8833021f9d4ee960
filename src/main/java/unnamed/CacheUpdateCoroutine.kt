package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Mode 0 returns the loaded details or null. Every other mode returns Unit.
 */
suspend fun cacheUpdateCoroutine(operation: Operation, target: CatalogItem, mode: Byte): Any? {
    return when (mode) {
        0.toByte() -> {
            val cached = withContext(Dispatchers.IO) { operation.loadDetails(target) }
            // Removed from pending even when nothing was loaded. Only non-null results are cached.
            operation.pending.remove(target.id)
            cached?.let { operation.cache.put(target.id, it) }
            cached
        }
        1.toByte() -> {
            val base = withContext(Dispatchers.IO) { operation.fetchItem(target) }
            presentItem(operation.host, operation.anchor, base) { operation.select(target) }
            Unit
        }
        else -> {
            operation.sync(target)
            Unit
        }
    }
}
