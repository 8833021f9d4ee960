/*
 * Forwards each collected value into the shared channel as an IndexedValue tagged with this
 * collector's fixed index; send suspends while the channel cannot accept it.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

/**
 * 把每个值连同索引发送到通道，随后让出执行权
 */
class DelayedEmitter(
    val channel: SendChannel<IndexedValue<Any?>>,
    val index: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        channel.send(IndexedValue(index, value))
        yield()
    }
}
