/*
 * Runs a blocking load on blockingContext while holding one permit of a shared semaphore.
 */
package unnamed

import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

class MutexedRequest(
    val source: Source,
    val options: Options,
    val mutex: Semaphore,
    val policy: Policy
) : Loader {

    override suspend fun fetchLocked(): LoadResult {
        // The permit is acquired outside the try, so release runs only after a successful acquire,
        // even if loading throws or is cancelled.
        mutex.acquire()
        return try {
            withContext(blockingContext) {
                loadBlocking(this@MutexedRequest)
            }
        } finally {
            mutex.release()
        }
    }

}
