package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex

/**
 * Registers an observer for the start and stop events that belong to [minState] and waits until
 * it resumes; afterwards the launched job is cancelled and the observer removed.
 */
internal suspend fun Lifecycle.awaitChanged(
  minState: Lifecycle.State,
  scope: CoroutineScope,
  block: suspend CoroutineScope.() -> Unit,
) {
  // When the lifecycle is already destroyed, no observer is registered.
  if (currentState == Lifecycle.State.DESTROYED) return
  // Filled in by the observer while it is registered.
  val immediateScope = Ref.ObjectRef<Job>()
  val disposableHandle = Ref.ObjectRef<LifecycleEventObserver>()
  try {
    suspendCancellableCoroutine<Unit> { continuation ->
      val isStart = when (minState.ordinal) {
        2 -> Lifecycle.Event.ON_CREATE
        3 -> Lifecycle.Event.ON_START
        4 -> Lifecycle.Event.ON_RESUME
        else -> null
      }
      val isStop = when (minState.ordinal) {
        2 -> Lifecycle.Event.ON_DESTROY
        3 -> Lifecycle.Event.ON_STOP
        4 -> Lifecycle.Event.ON_PAUSE
        else -> null
      }
      val isActive = Mutex(false)
      val observer = ov0(
        isStart, immediateScope, scope, isStop, continuation, isActive, block
      )
      disposableHandle.element = observer
      addObserver(observer)
    }
  } finally {
    // This runs on every exit, including cancellation. Either holder may still be empty.
    immediateScope.element?.cancel(null)
    disposableHandle.element?.let { removeObserver(it) }
  }
}
