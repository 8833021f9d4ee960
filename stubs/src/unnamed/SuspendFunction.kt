// Stand-in name for kotlinx.coroutines.flow.FlowCollector: invoke = emit.
package unnamed

import kotlinx.coroutines.flow.FlowCollector

interface SuspendFunction : FlowCollector<Any?> {
    suspend fun invoke(param: Any?): Any?

    override suspend fun emit(value: Any?) {
        invoke(value)
    }
}
