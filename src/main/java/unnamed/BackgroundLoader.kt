/*
 * Runs one of six small coroutine bodies, chosen by caseIndex, against a receiver whose type
 * depends on the case: a license manager, host activity, App, item loader, search page or view
 * holder source. h builds a fresh copy through i and starts it by calling m with Unit. m runs its
 * case up to a suspension point, sets started and returns COROUTINE_SUSPENDED, passing itself as
 * the continuation. A later call of m with started set skips the launch and runs only the code
 * after it, so started is the only state carried between calls.
 */
package unnamed

import android.view.View
import com.fenvifen.player.app.App
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers

// caseIndex picks which body runs; receiver is the object that body works on.
class BackgroundLoader(val receiver: Any?, c: Continuation<Any?>?, val caseIndex: Byte) : g51(2, c), vz {
    // Set once the body has reached its suspension point; the next call resumes with the outcome.
    var started = false

    /**
     * Every case does the same thing: build a fresh instance through i, then run its body once
     * with Unit as the input.
     */
    override fun h(p1: Any?, p2: Any?): Any? =
        when (caseIndex.toInt()) {
            0 -> (i(p2 as Continuation<Any?>?, p1) as BackgroundLoader).m(Unit)
            1 -> (i(p2 as Continuation<Any?>?, p1) as BackgroundLoader).m(Unit)
            2 -> (i(p2 as Continuation<Any?>?, p1) as BackgroundLoader).m(Unit)
            3 -> (i(p2 as Continuation<Any?>?, p1) as BackgroundLoader).m(Unit)
            4 -> (i(p2 as Continuation<Any?>?, p1) as BackgroundLoader).m(Unit)
            else -> (i(p2 as Continuation<Any?>?, p1) as BackgroundLoader).m(Unit)
        }

    /**
     * The value argument is ignored, so only the receiver and the new continuation c are copied. A
     * caseIndex outside 0 to 4 takes the else branch, so a loader built with caseIndex 9 yields a
     * copy with caseIndex 5, which runs the same else body.
     */
    override fun i(c: Continuation<Any?>?, value: Any?): Continuation<Any?> =
        when (caseIndex.toInt()) {
            0 -> BackgroundLoader(receiver, c, 0)
            1 -> BackgroundLoader(receiver, c, 1)
            2 -> BackgroundLoader(receiver, c, 2)
            3 -> BackgroundLoader(receiver, c, 3)
            4 -> BackgroundLoader(receiver, c, 4)
            else -> BackgroundLoader(receiver, c, 5)
        }

    override fun m(result: Any?): Any? {
        return when (caseIndex.toInt()) {
            0 -> {
                // Failures other than cancellation are ignored.
                if (started) {
                    // On resume, cancellation is rethrown so it still ends the body; any other
                    // exception is swallowed and the body finishes with Unit.
                    try {
                        bb.B(result)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                    }
                } else {
                    bb.B(result)
                    try {
                        // The cast sits inside the try, so a receiver of another type throws a
                        // ClassCastException that the generic catch swallows, and the case ends
                        // with Unit.
                        val manager = receiver as LicenseManager
                        started = true
                        // If fetchAllItems completes without suspending, the body falls straight
                        // through to Unit in this same call.
                        if (suspend { manager.fetchAllItems() }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                    }
                }
                Unit
            }
            1 -> {
                val activity = receiver as HostActivity
                if (started) {
                    bb.B(result)
                } else {
                    bb.B(result)
                    started = true
                    if (ez0.N(Dispatchers.IO, BackgroundTask(activity, null, 3), this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // Runs on the direct path and on a resumed call alike, so it always comes after
                // the IO task has finished.
                AppContainer.app(activity).notifyListsChanged()
                Unit
            }
            2 -> {
                if (started) {
                    bb.B(result)
                } else {
                    bb.B(result)
                    started = true
                    // Nothing runs after the IO task here, so its result is dropped and the case
                    // ends with Unit.
                    if (ez0.N(Dispatchers.IO, BackgroundTask(receiver as App, null, 4), this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                Unit
            }
            3 -> {
                if (started) {
                    bb.B(result)
                } else {
                    bb.B(result)
                    val loader = receiver as ItemLoader
                    started = true
                    if (suspend { loader.receive() }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                Unit
            }
            4 -> {
                val page = receiver as SearchPage
                // On a resumed call the list comes from result, and on the first call items is
                // overwritten with the return value of ez0.N.
                var items = result
                if (started) {
                    bb.B(result)
                } else {
                    bb.B(result)
                    started = true
                    items = ez0.N(Dispatchers.IO, BackgroundTask(page, null, 8), this)
                    if (items === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                val list = items as List<*>
                val sources: Map<Long, Any?>
                // An empty list never builds a map and uses emptyMap() instead.
                if (list.isNotEmpty()) {
                    // Any capacity below 16 is raised to 16, so a computed 3 becomes 16 while 40
                    // stays 40.
                    val capacity = le0.G(ph.g0(list))
                    val map = LinkedHashMap<Long, Any?>(if (capacity < 16) 16 else capacity)
                    // Each item must be an ImportRequest or the cast throws. A repeated id keeps
                    // its first position in the LinkedHashMap but takes the later name, so ids 5,
                    // 7, 5 give a two-entry map.
                    for (item in list) {
                        item as ImportRequest
                        map[item.id] = item.name
                    }
                    sources = map
                } else {
                    sources = emptyMap()
                }
                page.sources = sources
                // The button shows only when there is at least one source.
                page.everywhereButton.visibility = if (!sources.isEmpty()) View.VISIBLE else View.GONE
                page.updateView()
                Unit
            }
            else -> {
                if (started) {
                    bb.B(result)
                } else {
                    bb.B(result)
                    // The cast and database lookup come before started is set and outside any try,
                    // so a failure here propagates with started still false.
                    val manager = (receiver as ViewHolderSource).container.getDatabase()
                    started = true
                    if (suspend { manager.runPeriodicCheck() }.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                Unit
            }
        }
    }
}
