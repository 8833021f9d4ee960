/*
 * Combiner and collector for the start screen's two licence flows. Each pair of latest values
 * becomes a Pair, and the collector keeps the newest one in a holder.
 */
package unnamed

import com.fenvifen.player.app.StartActivity
import kotlinx.coroutines.flow.FlowCollector

/** Pairs the two licence flows StartupRunner combines. */
val StartupStateCombiner: suspend (Any?, Any?) -> Any? = { state, pending -> Pair(state, pending) }

/**
 * Receives (licence refresh, pending items) while the start screen is STARTED. The holders keep
 * what it shows (UiHelpers.dispose clears startupFlow on exit); the code gives it nothing to show.
 */
class StartupHandlerCallback(
    val startupFlow: ValueHolder,
    val activity: StartActivity,
    val startupHandler: ValueHolder,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Only the latest value is kept. Each emission overwrites the previous one without reading
        // it.
        startupHandler.element = value
    }
}
