package unnamed

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fenvifen.player.app.R
import com.fenvifen.player.app.StartActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext

private suspend fun StartActivity.loadLists() {
    val lists = withContext(Dispatchers.IO) { runBody<List<ImportRequest>>(BackgroundTask(this@loadLists, null, 10), this) }
    // Captured before introFinished is set, so the checks below can tell a first load from a
    // reload.
    val wasIntroFinished = introFinished
    introFinished = true
    findViewById<TextView>(R.id.title).setText(
        if (lists.isEmpty()) R.string.welcome_title else R.string.choose_list
    )
    findViewById<TextView>(R.id.subtitle).setText(
        if (lists.isEmpty()) R.string.welcome_text else R.string.choose_hint
    )
    findViewById<View>(R.id.legal).isVisible = lists.isEmpty()
    // first load, or more lists than before
    if (!wasIntroFinished || lists.size > listAdapter.items.size) {
        introStartedAt = AppContainer.app(this).getPlaylistId()
    }
    listAdapter.items = lists
    listAdapter.notifyDataSetChanged()
    // The placeholder is shown only on the first load; a reload hides it unless focus is on the
    // add_list view.
    if (termsAccepted.value == true) {
        if (!wasIntroFinished) {
            listAdapter.showPlaceholder()
        } else if (this.lists.focusedChild?.findViewById<View>(R.id.add_list) == null) {
            listAdapter.hidePlaceholder()
        }
    }
}

private suspend fun StartActivity.awaitPlaybackReady() {
    AppContainer.app(this).listsVersion.collect(StartFlowCollector(this, 0))
}

private suspend fun StartActivity.awaitStarted() {
    // The collection is cancelled below STARTED and restarted each time the activity returns to
    // STARTED.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        awaitPlaybackReady()
    }
}

private suspend fun StartActivity.collectSessionState() {
    AppContainer.app(this).getSession().stateFlow.collect(StartFlowCollector(this, 1))
}

private suspend fun StartActivity.awaitStartedAgain() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectSessionState()
    }
}

private suspend fun StartActivity.collectCatalogState() {
    // Emits only after both flows have produced a value, then again whenever either one changes.
    combine(AppContainer.app(this).getDatabase().retryCount, termsAccepted) { catalog, accepted ->
        catalog to accepted
    }.collect(StartFlowCollector(this, 2))
}

private suspend fun StartActivity.awaitResumed() {
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        collectCatalogState()
    }
}

/** The start screen's coroutines: kind 2 loads the lists, 4 follows the list manager, 6 the licence. */
class StartActivityCoroutine(val activity: StartActivity, c: kotlin.coroutines.Continuation<*>?, val kind: Byte) : ScopeBody() {
    override suspend fun run(scope: CoroutineScope) {
        when (kind.toInt()) {
            2 -> activity.awaitStarted()
            4 -> activity.awaitStartedAgain()
            else -> activity.awaitResumed()
        }
    }
}

/**
 * kind 0: the content version changed, so the lists are loaded again. 1: the list manager
 * finished a load or refresh, so the tiles (names, counts) are reloaded. 2: (licence refresh,
 * terms accepted): once the terms are accepted, a blocked or locked licence shows the notice, and
 * a notice no longer needed gives way to the picker.
 */
class StartFlowCollector(val activity: StartActivity, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> activity.loadLists()
            1 -> if (value is LoadedState || value is UpdatedState) activity.loadLists()
            else -> {
                if ((value as Pair<*, *>).second != true) return
                if (activity.needsTerms()) {
                    activity.showNotice()
                } else if (activity.findViewById<View>(R.id.notice).isVisible) {
                    activity.findViewById<View>(R.id.notice).isVisible = false
                    activity.showPicker()
                }
            }
        }
    }
}
