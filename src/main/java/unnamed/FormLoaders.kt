/*
 * Suspend blocks for the add-playlist form. Two of them read the player's saved playlists. A
 * watcher mirrors the session's load state onto the save button and the status line, and
 * licenseTitle picks the title of the licence notice. Each block reaches the player or the session
 * through the App instance behind the activity.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.fenvifen.player.app.AddPlaylistActivity
import com.fenvifen.player.app.App
import com.fenvifen.player.app.R
import kotlinx.coroutines.CoroutineScope

/** The number of saved playlists (read on IO for the licence check of the form). */
class PlaylistCounter(private val activity: AddPlaylistActivity, completion: Any?, kind: Int) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int = (activity.application as App).getPlayer().listPlaylists().size
}

/** The playlist being edited, or null when it no longer exists. */
class PlaylistLookup(
    private val activity: AddPlaylistActivity,
    private val playlistId: Long,
    completion: Any?,
    kind: Int,
) : suspend (CoroutineScope) -> ImportRequest? {
    override suspend fun invoke(scope: CoroutineScope): ImportRequest? =
        (activity.application as App).getPlayer().findPlaylist(playlistId)
}

/**
 * While the form is started: save is enabled only when no list is loading, the status line shows
 * progress or the error text, and a loaded list closes the form.
 */
class SaveStateWatcher(
    private val activity: AddPlaylistActivity,
    private val save: Button,
    private val status: TextView,
    completion: Any?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * collect handles every new state in turn and keeps running until this coroutine is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        (activity.application as App).getSession().stateFlow.collect { state ->
            save.isEnabled = state !is LoadingState
            val text = when (state) {
                is LoadingState -> activity.getString(R.string.loading_count, state.count)
                is TextState -> state.text
                else -> ""
            }
            status.text = text
            // A state with no text hides the status line instead of leaving a blank gap.
            status.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
            if (state is LoadedState) activity.finish()
        }
    }
}

/** Title of the notice when the licence allows no new list. */
fun licenseTitle(state: LicenseState, context: Context): String = context.getString(
    when (state) {
        // Expired, every trial state and every yearly state share the expired title; any state not
        // matched here gets the none title.
        LicenseState.Expired, is LicenseState.Trial, is LicenseState.Year -> R.string.license_title_expired
        LicenseState.Blocked -> R.string.license_title_blocked
        LicenseState.Locked -> R.string.license_title_locked
        else -> R.string.license_title_none
    }
)
