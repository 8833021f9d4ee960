/*
 * Adapter that lets Java code pass a suspend body where a two-argument coroutine function is
 * expected.
 */
package unnamed

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * A coroutine body the Java screens hand to launch(scope, null, body, 3): a Function2(scope,
 * continuation) that runs the suspend run(scope).
 */
abstract class ScopeBody : (CoroutineScope, kotlin.coroutines.Continuation<Unit>) -> Any? {
    abstract suspend fun run(scope: CoroutineScope)

    /**
     * Starts run in the caller's frame without dispatching. It returns COROUTINE_SUSPENDED if run
     * suspends, and run's result otherwise.
     */
    override fun invoke(scope: CoroutineScope, c: kotlin.coroutines.Continuation<Unit>): Any? =
        suspend { run(scope) }.startCoroutineUninterceptedOrReturn(c)
}
