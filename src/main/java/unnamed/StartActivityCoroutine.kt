package unnamed

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fenvifen.player.app.R
import com.fenvifen.player.app.StartActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext

private suspend fun StartActivity.loadLists() {
    val lists = withContext(Dispatchers.IO) { backgroundTask() }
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
        introStartedAt = AppContainer.get(this).introStart()
    }
    listAdapter.items = lists
    listAdapter.notifyDataSetChanged()
    // The placeholder is shown only on the first load; a reload hides it unless focus is on the
    // add_list view.
    if (termsAccepted.value) {
        if (!wasIntroFinished) {
            listAdapter.showPlaceholder()
        } else if (this.lists.focusedChild?.findViewById<View>(R.id.add_list) == null) {
            listAdapter.hidePlaceholder()
        }
    }
}

private suspend fun StartActivity.awaitPlaybackReady() {
    AppContainer.get(this).playerState.collect(StartFlowCollector(this, 0))
}

private suspend fun StartActivity.awaitStarted() {
    // The collection is cancelled below STARTED and restarted each time the activity returns to
    // STARTED.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        awaitPlaybackReady()
    }
}

private suspend fun StartActivity.collectSessionState() {
    AppContainer.get(this).session().sessionState.collect(StartFlowCollector(this, 1))
}

private suspend fun StartActivity.awaitStartedAgain() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectSessionState()
    }
}

private suspend fun StartActivity.collectCatalogState() {
    // Emits only after both flows have produced a value, then again whenever either one changes.
    combine(AppContainer.get(this).catalog().catalogState, termsAccepted) { catalog, accepted ->
        catalog to accepted
    }.collect(StartFlowCollector(this, 2))
}

private suspend fun StartActivity.awaitResumed() {
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        collectCatalogState()
    }
}
