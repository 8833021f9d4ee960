package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Registers an observer for the start and stop events that belong to [minState] and waits until
 * it resumes; afterwards the launched job is cancelled and the observer removed.
 */
internal suspend fun sa0.awaitChanged(
  minState: la0,
  scope: CoroutineScope,
  block: suspend CoroutineScope.() -> Unit,
) {
  // When the lifecycle is already destroyed, no observer is registered.
  if (h == la0.DESTROYED) return
  // Filled in by the observer while it is registered.
  val immediateScope = n70<o80>()
  val disposableHandle = n70<na0>()
  try {
    suspendCancellableCoroutine<Unit> { continuation ->
      val isStart = when (minState.ordinal) {
        2 -> ka0.ON_CREATE
        3 -> ka0.ON_START
        4 -> ka0.ON_RESUME
        else -> null
      }
      val isStop = when (minState.ordinal) {
        2 -> ka0.ON_DESTROY
        3 -> ka0.ON_STOP
        4 -> ka0.ON_PAUSE
        else -> null
      }
      val isActive = hj0()
      val observer = ov0(
        isStart, immediateScope, scope, isStop, continuation, isActive, block
      )
      disposableHandle.f = observer
      a(observer)
    }
  } finally {
    // This runs on every exit, including cancellation. Either holder may still be empty.
    immediateScope.f?.r(null)
    disposableHandle.f?.let { e(it) }
  }
}
