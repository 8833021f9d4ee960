// Helper L2's renamed names for Kotlin callers (library copies): typealiases, and small stand-ins where the library keeps the thing private.
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.iterator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The observer lambda of androidx.lifecycle.repeatOnLifecycle (private there), as the LifecycleAwaiter copy builds it:
 * starts [block] on [startEvent], cancels it on [cancelEvent], and resumes [continuation] on ON_DESTROY.
 */
class ov0(
  private val startEvent: Lifecycle.Event?,
  private val launchedJob: Ref.ObjectRef<Job>,
  private val scope: CoroutineScope,
  private val cancelEvent: Lifecycle.Event?,
  private val continuation: CancellableContinuation<Unit>,
  private val mutex: Mutex,
  private val block: suspend CoroutineScope.() -> Unit,
) : LifecycleEventObserver {
  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    if (event == startEvent) {
      launchedJob.element = scope.launch { mutex.withLock { coroutineScope { block() } } }
      return
    }
    if (event == cancelEvent) {
      launchedJob.element?.cancel()
      launchedJob.element = null
    }
    if (event == Lifecycle.Event.ON_DESTROY) continuation.resume(Unit)
  }
}

/** Stand-in for kotlinx's StateFlowSlot (internal), as the StateFlowImpl copy uses it: waiter = its _state. */
class Slot {
  /**
   * This is only the state cell. Kotlinx's StateFlowSlot also has allocateLocked, freeLocked,
   * makePending, takePending and awaitPending, and none of them exist here.
   */
  @JvmField val waiter = AtomicReference<Any?>(null)
}

/** Stand-in for kotlinx's internal Symbol markers of the StateFlowImpl copy. */
class StateMarker(private val name: String) {
  override fun toString() = "<$name>"
}

/** Marker for a null state value (kotlinx.coroutines.internal.NULL). */
@JvmField val NULL: Any = StateMarker("NULL")

/** Marker for a collector slot that is not waiting (kotlinx.coroutines.flow.NO_WAITER). */
@JvmField val NO_WAITER: Any = StateMarker("NO_WAITER")

/** Marker for a collector slot with an update pending (kotlinx.coroutines.flow.PENDING). */
@JvmField val PENDING: Any = StateMarker("PENDING")

/** Stand-in for kotlinx.atomicfu's atomic(initial), whose library is not on the class path: a volatile cell read and written as value. */
class AtomicCell<T>(@Volatile @JvmField var value: T)

/**
 * Only plain volatile reads and writes are possible. Unlike atomicfu's AtomicRef, the cell has no
 * compareAndSet, getAndSet or update, so any change to value is a separate read and write.
 */
fun <T> atomic(initial: T): AtomicCell<T> = AtomicCell(initial)

/** Stand-in for the children iterator of androidx.core.view.ViewGroupKt (ViewGroup.iterator); kind is unused. */
class ChildViewIterator(group: ViewGroup, kind: Int) : Iterator<View> by group.iterator()

/** Stand-in for androidx.core.view's internal TreeIterator as View.allViews uses it: depth first over views and their descendants. */
class ViewTreeIterator(root: Iterator<View>) : Iterator<View> {
  private val stack = ArrayDeque<Iterator<View>>().apply { addLast(root) }

  override fun hasNext(): Boolean {
    while (stack.isNotEmpty() && !stack.last().hasNext()) stack.removeLast()
    return stack.isNotEmpty()
  }

  override fun next(): View {
    if (!hasNext()) throw NoSuchElementException()
    val view = stack.last().next()
    if (view is ViewGroup) stack.addLast(ChildViewIterator(view, 3))
    return view
  }
}
