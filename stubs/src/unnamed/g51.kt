// Stand-in name for kotlin.coroutines.jvm.internal.SuspendLambda (obfuscated): h = invoke, i(completion, value) = create, m = invokeSuspend.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

abstract class g51(arity: Int, completion: Continuation<Any?>?) : kotlin.coroutines.jvm.internal.SuspendLambda(arity, completion), Function2<Any?, Any?, Any?> {
    abstract fun h(p1: Any?, p2: Any?): Any?
    abstract fun i(c: Continuation<Any?>?, value: Any?): Continuation<Any?>
    abstract fun m(result: Any?): Any?

    override fun invoke(p1: Any?, p2: Any?): Any? = h(p1, p2)

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        i(completion as Continuation<Any?>, value) as Continuation<Unit>

    override fun invokeSuspend(result: Result<Any?>): Any? = m(result.value)
}
