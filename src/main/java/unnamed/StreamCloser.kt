package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class StreamCloser(
    private val owner: ListManager,
    private val sessionSource: ImportRequest
) {
    suspend fun run() {
        try {
            delay(3000L)
            val resource =
                withContext(Dispatchers.IO) {
                    owner.openEntry(
                        sessionSource
                    )
                }
            resource.use { digest ->
                val expected = digest.hash
                // Import again only when the stored digest differs
                if (expected != withContext(Dispatchers.IO) { owner.storedDigest(sessionSource) }) {
                    // Suspends until the source state emits true before importing.
                    owner.source.state.first { it }
                    // importMutex keeps this save from overlapping any other work holding the same
                    // lock.
                    val count = owner.importMutex.withLock {
                        withContext(Dispatchers.IO) {
                            owner.saveEntry(
                                sessionSource,
                                digest
                            )
                        }
                    }
                    // A null count skips both the refresh and the published result.
                    if (count != null) {
                        owner.source.refresh()
                        if (!owner.isStopped()) {
                            owner.result.value = ImportResult(count)
                        }
                    }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; every other exception is
            // swallowed.
            throw e
        } catch (ignored: Exception) {
        }
    }
}
