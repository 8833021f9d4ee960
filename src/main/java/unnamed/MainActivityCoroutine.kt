/*
 * Runs MainActivity's background jobs as a suspend lambda and picks the job by kind. Every job
 * ends in loadSession or showSection, which write activity.sessionState and change views, so these
 * run in the caller's context. Only the playlist lookup moves to the IO dispatcher.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fenvifen.player.app.MainActivity
import com.fenvifen.player.app.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * MainActivity's jobs: kind 5 reloads the session playlist on every start and then refreshes it
 * when its source changed (StreamCloser), kind 2 shows the
 * current section again whenever the content version changes (showSection rebinds the page), and
 * kind 3 reloads the session playlist once (refresh).
 */
class MainActivityCoroutine(
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind other than 5 and 2 falls through to the one-time reload.
        when (kind.toInt()) {
            // While the screen is started, the session's list is checked for changes (StreamCloser).
            5 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // repeatOnLifecycle cancels this block when the screen stops and runs it again
                // from the start on each start, so the playlist is read fresh after the user
                // returns from another screen.
                loadSession()
                // The change check runs only when a playlist loaded; with none, the welcome screen
                // stays.
                activity.sessionState?.let { StreamCloser(AppContainer.app(activity).session, it).run() }
            }
            2 -> AppContainer.app(activity).updates.collect {
                // Updates that arrive while no playlist is loaded are ignored.
                if (activity.sessionState != null) activity.showSection(activity.currentSection)
            }
            else -> loadSession()
        }
    }

    /** The selected playlist, or the welcome screen when it is gone. */
    private suspend fun loadSession() {
        val app = AppContainer.app(activity)
        // The database lookup runs on IO; a null result means the saved id names no playlist.
        val session = withContext(Dispatchers.IO) { app.player.findPlaylist(app.playlistId) }
        activity.sessionState = session
        // Exactly one of shell and welcome ends up visible.
        MainActivity.setViewVisible(activity, R.id.shell, session != null)
        MainActivity.setViewVisible(activity, R.id.welcome, session == null)
        if (session != null) activity.showSection(activity.currentSection)
        // The shell or welcome shows only now, maybe after the first frame gave focus to nothing.
        if (activity.window.currentFocus == null) activity.window.decorView.requestFocus()
        activity.updateBackCallback()
    }
}
