// Stand-in name for androidx.lifecycle.RepeatOnLifecycleKt: x = repeatOnLifecycle called with an explicit continuation.
@file:Suppress("UNCHECKED_CAST", "ClassName")

package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

object f7 {
    /** For a coroutine body passing its own continuation; returns COROUTINE_SUSPENDED while it runs. */
    fun x(owner: LifecycleOwner, state: Lifecycle.State, block: Any, c: Continuation<*>): Any? =
        suspend { owner.repeatOnLifecycle(state, block as suspend CoroutineScope.() -> Unit) }
            .startCoroutineUninterceptedOrReturn(c as Continuation<Unit>)
}
