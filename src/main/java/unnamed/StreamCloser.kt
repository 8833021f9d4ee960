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
                    owner.settings.fetchPlaylist(
                        sessionSource.source
                    )
                }
            resource.use { digest ->
                val expected = digest.hash
                // Import again only when the stored digest differs
                if (expected != withContext(Dispatchers.IO) { owner.repository.storedDigest(sessionSource.id) }) {
                    // Suspends until no other load is running before importing.
                    owner.stateFlow.first { it !is LoadingState }
                    // The manager's mutex keeps this save from overlapping a load or a removal.
                    val count = owner.mutex.withLock {
                        withContext(Dispatchers.IO) {
                            owner.settings.storePlaylist(
                                sessionSource,
                                digest,
                                NoProgress
                            )
                        }
                    }
                    owner.app.notifyListsChanged()
                    // A load started meanwhile keeps its own state.
                    if (!owner.isLoading()) {
                        owner.state.value = ImportResult(count)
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

/** Progress of a background refresh is not shown. */
private object NoProgress : Handler2 {
    override fun handle(value: Any?): Any = Unit
}
