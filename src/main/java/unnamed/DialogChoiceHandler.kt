/*
 * Acts on the choice made in a playlist's dialog and deletes playlists in the background. The
 * choice indexes must match the dialog's item order, because onClick maps them by position and
 * sends every index above 2 to deletion.
 */
package unnamed

import android.content.DialogInterface
import android.content.Intent
import com.fenvifen.player.app.AddPlaylistActivity
import com.fenvifen.player.app.MainActivity
import kotlinx.coroutines.launch

/** The playlist choice dialog (ClickAction 14): 0 open, 1 refresh, 2 edit, 3 delete. */
class DialogChoiceHandler(val holder: ContextHolder, val request: ImportRequest, val kind: Byte) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val context = holder.context
        val app = AppContainer.app(context)
        when (which) {
            0 -> {
                // The playlist id is set before MainActivity starts, so the started screen can
                // read the new choice.
                app.setPlaylistId(request.id)
                context.startActivity(Intent(context, MainActivity::class.java))
            }
            1 -> app.getSession().openEntry(request)
            2 -> context.startActivity(Intent(context, AddPlaylistActivity::class.java).putExtra("playlist", request.id))
            else -> deletePlaylist(context, request, null)
        }
    }
}

/** Removes a playlist through the list manager, then runs onDone (if any) on the main thread. */
fun deletePlaylist(context: android.content.Context, request: ImportRequest, onDone: Function0<*>?) {
    val app = AppContainer.app(context)
    // The job is launched in the app-wide scope rather than a screen's, so closing the dialog or
    // the screen does not cancel the removal.
    app.scope.launch {
        app.getSession().removeEntry(request)
        onDone?.invoke()
    }
}
