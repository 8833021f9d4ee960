/*
 * Runs one of three catalog-item actions picked by a mode byte. Blocking fetches go to the IO
 * dispatcher. Afterwards the code either updates the operation's shared pendingLoads set and
 * detailCache, or presents the fetched item.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun cacheUpdateCoroutine(operation: Operation, target: CatalogItem, mode: Byte): Any? {
    return when (mode) {
        0.toByte() -> {
            val cached = withContext(Dispatchers.IO) { operation.fetchDetails(target) }
            // The id leaves pendingLoads whether or not details came back. Only a non-null result
            // is put in detailCache, and that same value is returned.
            operation.pendingLoads.remove(target.id)
            cached?.let { operation.detailCache.put(target.id, it) }
            cached
        }
        1.toByte() -> {
            val base = withContext(Dispatchers.IO) { operation.fetchItem(target) }
            // The selection lambda runs only if presentItem calls it.
            presentItem(operation.host, operation.anchor, base) { operation.select(target) }
            Unit
        }
        else -> {
            // Any other mode, such as 2 or -1, ends up here and does not switch to IO itself.
            operation.loadDetails(target)
            Unit
        }
    }
}

/** cacheUpdateCoroutine as a launchable body (ClickAction kind 11: mode 1, the panel's favourite button). */
class CacheUpdateCoroutine(val operation: Operation, val target: CatalogItem, c: Continuation<*>?, val mode: Byte) :
    (CoroutineScope, Continuation<Any?>) -> Any? {
    /**
     * The suspend body starts directly in the given continuation. The result is either its final
     * value or the suspension marker.
     */
    override fun invoke(scope: CoroutineScope, c: Continuation<Any?>): Any? =
        suspend { cacheUpdateCoroutine(operation, target, mode) }.startCoroutineUninterceptedOrReturn(c)
}
