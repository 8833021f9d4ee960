/*
 * Combines two values from an argument array through a suspending transform and emits the single
 * result downstream.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class FlowTransform(private val transform: suspend (Any?, Any?) -> Any?) : suspend (FlowCollector<Any?>, Array<Any?>) -> Unit {
    override suspend fun invoke(flow: FlowCollector<Any?>, args: Array<Any?>) {
        flow.emit(transform(args[0], args[1]))
    }
}
