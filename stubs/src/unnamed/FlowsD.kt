// Stand-in for kotlinx.coroutines.flow.Flow.collect under its renamed name b (callable with an explicit continuation).
@file:Suppress("UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow.collect for a coroutine body passing its own continuation; returns COROUTINE_SUSPENDED while it runs. */
fun <T> Flow<T>.b(collector: FlowCollector<T>, c: Continuation<*>): Any? =
    suspend { collect(collector) }.startCoroutineUninterceptedOrReturn(c as Continuation<Unit>)
