package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fenvifen.player.app.DetailActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

private suspend fun DetailActivity.loadDetails() {
    load()
}

/** Collects the app state while the activity is at least started. */
private suspend fun DetailActivity.collectAppState() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        appStore(this@collectAppState).state.collect { state ->
            render(state)
            // render runs first, so during render these fields still hold the previous state's
            // values.
            app = state.app
            ownership = state.ownership
            downloads = state.downloads
        }
    }
}

/**
 * Coroutine body (TaskDispatcher kind 1, after the item sheet closed): the detail screen binds its
 * item again. Runs as a plain Function2 body, as launch accepts.
 */
class DetailStartup(val activity: DetailActivity, c: Continuation<*>?, val kind: Byte) :
    (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, c: Continuation<Unit>): Any? =
        suspend { activity.loadDetails() }.startCoroutineUninterceptedOrReturn(c)
}

// collectAppState (private, never called) reads an app store with app, ownership and downloads that
// this app does not have; these file-private stand-ins hold no data and only let it compile.
private class AppStoreState(val app: Any?, val ownership: Any?, val downloads: Any?)

private class AppStore(val state: Flow<AppStoreState>)

private fun appStore(activity: DetailActivity) = AppStore(emptyFlow())

private fun DetailActivity.render(state: AppStoreState) = Unit

private var DetailActivity.app: Any?
    get() = null
    set(value) = Unit

private var DetailActivity.ownership: Any?
    get() = null
    set(value) = Unit

private var DetailActivity.downloads: Any?
    get() = null
    set(value) = Unit
