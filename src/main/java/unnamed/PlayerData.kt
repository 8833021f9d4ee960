/*
 * Helpers for PlayerActivity: database reads for the panel, play-history writes, the item sheet
 * and the playback gate. The reads run on the caller's thread, while recordPlayed switches to IO
 * itself.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.view.View
import com.fenvifen.player.app.App
import com.fenvifen.player.app.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The episodes of [item]'s series, in season and episode order. */
fun loadEpisodes(activity: PlayerActivity, item: Item): List<Item> =
    AppContainer.app(activity).getPlayer().listEpisodes(item.parentId)

/** Ids of the favourite items of [item]'s kind, starred in the channel panel. */
fun loadPlayableIds(activity: PlayerActivity, item: Item): Set<Long> =
    AppContainer.app(activity).getPlayer().listFavorites(1000, item.playlistId, item.type).map { it.id }.toSet()

/** Adds one play of [item] to the history (plays and last time, by url). */
suspend fun App.recordPlayed(item: Episode) {
    val database = getPlayer()
    withContext(Dispatchers.IO) {
        val db = database.writableDatabase
        // watched_at holds wall-clock milliseconds.
        val now = System.currentTimeMillis()
        // Update first and insert only when no row has this url, so each url keeps one history row
        // whose plays count rises by one per play.
        val update = db.compileStatement("UPDATE history SET plays=plays+1, watched_at=? WHERE url=?")
        update.bindLong(1, now)
        update.bindString(2, item.url)
        if (update.executeUpdateDelete() == 0) {
            // A url's first play inserts plays = 1 with the same timestamp.
            db.execSQL("INSERT INTO history(url, plays, watched_at) VALUES(?, 1, ?)", arrayOf<Any>(item.url, now))
        }
    }
}

/** The view the item sheet belongs to: the activity's content. */
fun sheetHost(activity: PlayerActivity): View = activity.findViewById(android.R.id.content)

/** Shows the item's title, group and episode as a sheet; [onClose] runs when it closes. */
fun showItemSheet(context: Context, host: View, item: Episode, onClose: () -> Unit) {
    // If the host is no longer attached to a window, no dialog is shown and onClose never runs.
    if (!host.isAttachedToWindow) return
    // The message joins the non-empty parts with newlines. meta is used only for episodes, so any
    // other item shows just its group.
    AlertDialog.Builder(context)
        .setTitle(item.title)
        .setMessage(listOf(item.groupName, if (item.type == ItemType.EPISODE) item.meta else "").filter { it.isNotEmpty() }.joinToString("\n"))
        .setPositiveButton(android.R.string.ok, null)
        .setOnDismissListener { onClose() }
        .show()
}

/** Player callbacks: kind 2 closes the overlays after the item sheet. */
class PlayerActivityCallback(private val activity: PlayerActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 2) activity.hideOverlays()
    }
}

/** The playback gate: of(context).state().isAllowed() follows App.isPlaybackAllowed(). */
class PlaybackAccess(private val app: App) {
    /**
     * A new State is made on each call, so it reflects the licence at that moment; later changes
     * need another call.
     */
    fun state(): State = State(app.isPlaybackAllowed())

    class State(private val allowed: Boolean) {
        fun isAllowed(): Boolean = allowed
    }

    companion object {
        fun of(context: Context): PlaybackAccess = PlaybackAccess(AppContainer.app(context))
    }
}
