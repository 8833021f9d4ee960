package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/**
 * Runs a coroutine body written as a Function2(scope, continuation) (the app's SuspendLambda
 * subclasses) inside the calling coroutine and returns its result.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> runBody(body: Any, scope: CoroutineScope): T =
    suspendCoroutineUninterceptedOrReturn<Any?> { c -> (body as Function2<Any?, Any?, Any?>).invoke(scope, c) } as T
