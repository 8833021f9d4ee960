/*
 * Suspends until a counter flow changes from its current value.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

/** Suspends until the value changes: a refresh signal whose senders bump the value (SupportQrActivity). */
suspend fun MutableStateFlow<Int>.awaitSignal() {
    // Compares against the value at call time, so a change made before the call does not end the
    // wait.
    val start = value
    first { it != start }
}
