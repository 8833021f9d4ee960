/*
 * Runs one of two suspend tasks, chosen by which public constructor set kind. One task finds an
 * item's resume episode and opens it. The other runs a block while holding a mutex. The detail
 * task looks the episode up off the main thread. When none is found, it shows a loading text,
 * loads the details, then looks the episode up again and applies the detail state.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import com.fenvifen.player.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class LoadingStateUpdater private constructor(
    private val kind: Int,
    private val mutex: Mutex?,
    private val block: (suspend CoroutineScope.() -> Unit)?,
    private val view: DetailController?,
    private val item: Item?
) {
    /**
     * kind 1 needs only mutex and block; the view and item stay null.
     */
    constructor(mutex: Mutex, block: suspend CoroutineScope.() -> Unit) : this(1, mutex, block, null, null)

    /**
     * kind 0 needs only view and item; the !! reads in run depend on this pairing.
     */
    constructor(view: DetailController, item: Item) : this(0, null, null, view, item)

    suspend fun run() {
        if (kind == 0) {
            val view = view!!
            val item = item!!
            val activity = view.activity
            var current =
                withContext(Dispatchers.IO) {
                    view.app.player.findResumeEpisode(
                        item.id
                    )
                }

            if (current == null) {
                view.statusText.text = activity.getString(R.string.loading)
                view.loadDetails(item)

                current =
                    withContext(Dispatchers.IO) {
                        view.app.player.findResumeEpisode(
                            item.id
                        )
                    }
                val state =
                    withContext(Dispatchers.IO) {
                        view.app.detailState(
                            item
                        )
                    }
                view.applyState(state)
            }

            // Nothing is opened unless the activity is RESUMED, so a result that arrives after the
            // user has left is dropped.
            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                if (current == null) {
                    navigate(activity, item)
                } else {
                    play(
                        activity,
                        current,
                        false
                    )
                }
            }
        } else {
            val action = block!!
            mutex!!.withLock {
                // coroutineScope holds the lock until every coroutine launched inside the block
                // has finished.
                coroutineScope {
                    action()
                }
            }
        }
    }
}
