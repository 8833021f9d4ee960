/*
 * Waits delayMs, then looks up the item's stream on the IO dispatcher and, if one is found, starts
 * its preview.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun DelayedLookup(delayMs: Long, store: LivePage, item: Item) {
    delay(delayMs)
    val stream = withContext(Dispatchers.IO) { lookupChannel(store, item) } ?: return
    store.playPreview(item, stream, false, AppContainer.app(store.activity).careLevel)
}
