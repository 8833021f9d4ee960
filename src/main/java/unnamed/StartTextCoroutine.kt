/*
 * Binds a status TextView to the session's state flow, handing each emission to a
 * StatusTextBinder. repeatOnLifecycle starts collecting when the screen reaches STARTED, cancels
 * it when the screen drops below, and restarts it on each return.
 */
package unnamed

import android.widget.TextView
import com.fenvifen.player.app.StartActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

private suspend fun StartActivity.collectStatusText(target: TextView) {
    AppContainer.app(this).getSession().stateFlow.collect(StatusTextBinder(target, this, 2))
}

private suspend fun StartActivity.showStatusWhenStarted(target: TextView) {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectStatusText(target)
    }
}

/** The start screen's status line, kept while the screen is STARTED. */
class StartTextCoroutine(val activity: StartActivity, val target: TextView, c: kotlin.coroutines.Continuation<*>?, val kind: Byte) : ScopeBody() {
    override suspend fun run(scope: CoroutineScope) = activity.showStatusWhenStarted(target)
}
