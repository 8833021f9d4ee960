/*
 * Two coroutine bodies share the same grid fields, which i copies unchanged into each fresh
 * instance. Case 1 is the outer body: it hands a fresh case-0 task to f7.x together with the
 * activity and Lifecycle.State.STARTED, then ends with Unit. Case 0 passes a FocusRestorer built
 * from the same fields to the b method of the app's updates and always reports suspension.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.fenvifen.player.app.GridActivity
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

public class GridLoadTask(
    val activity: GridActivity,
    val recyclerView: RecyclerView,
    val focusState: Flag,
    val adapter: FocusHost,
    val positionHolder: Counter,
    val repository: PlaylistDatabase,
    val playlistId: Long,
    val itemType: ItemType,
    val category: String,
    c: Continuation<Any?>?,
    val caseIndex: Byte
) : g51(2, c), vz {
    // Set once the body has reached its suspension point; the next call resumes with the outcome.
    var started = false

    public override fun h(p1: Any?, p2: Any?): Any? {
        return when (caseIndex.toInt()) {
            // The return value of m is replaced by COROUTINE_SUSPENDED, so starting case 0 through
            // h never yields a normal result.
            0 -> (i(p2 as Continuation<Any?>?, p1) as GridLoadTask).m(Unit).let { COROUTINE_SUSPENDED }
            else -> (i(p2 as Continuation<Any?>?, p1) as GridLoadTask).m(Unit)
        }
    }

    public override fun i(c: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        return when (caseIndex.toInt()) {
            0 -> GridLoadTask(activity, recyclerView, focusState, adapter, positionHolder, repository, playlistId, itemType, category, c, 0)
            else -> GridLoadTask(activity = activity, recyclerView = recyclerView, focusState = focusState, adapter = adapter, positionHolder = positionHolder, repository = repository, playlistId = playlistId, itemType = itemType, category = category, c = c, caseIndex = 1)
        }
    }

    public override fun m(result: Any?): Any? {
        return when (caseIndex.toInt()) {
            0 -> {
                if (started) {
                    bb.B(result)
                    // Collecting the updates never returns normally.
                    throw ri()
                }
                bb.B(result)
                val updates = AppContainer.app(activity).updates
                started = true
                // The return value of b is ignored; this task is its continuation, and
                // COROUTINE_SUSPENDED is returned unconditionally.
                updates.b(FocusRestorer(recyclerView, focusState, adapter, positionHolder, repository, playlistId, itemType, category), this)
                COROUTINE_SUSPENDED
            }
            else -> {
                if (started) {
                    bb.B(result)
                } else {
                    bb.B(result)
                    started = true
                    // The task passed in has a null continuation and caseIndex 0, so the case-0
                    // body above is what f7.x is given.
                    if (f7.x(activity, Lifecycle.State.STARTED, GridLoadTask(activity, recyclerView, focusState, adapter, positionHolder, repository, playlistId, itemType, category, null, 0), this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                Unit
            }
        }
    }
}
