// Stand-in name for kotlinx.coroutines.awaitCancellation (suspendForever).
package unnamed

object Suspensions {
    suspend fun suspendForever(): Nothing = kotlinx.coroutines.awaitCancellation()
}
