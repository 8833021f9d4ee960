/*
 * Catalogue reads and navigation for the detail screens, all going through the App's player
 * database. ItemRepository and fetchInfo reach the database or the provider. loadFavorite and
 * detailState re-read the item by id, so the buttons reflect the stored row rather than the object
 * passed in. navigate and play start DetailActivity or PlayerActivity with only the item id as an
 * extra, and play first asks PlaybackCheck whether playback is allowed.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Button
import com.fenvifen.player.app.App
import com.fenvifen.player.app.DetailActivity
import com.fenvifen.player.app.MainActivity
import com.fenvifen.player.app.PlayerActivity
import com.fenvifen.player.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Detail-screen reads of the catalogue, on the IO dispatcher. */
class ItemRepository(val context: Context) {
    /** A random movie of the current playlist other than excludedId. */
    suspend fun getRandomItem(excludedId: Long = 0L): Item? = withContext(Dispatchers.IO) {
        // applicationContext is cast to App, so the Application must be an App.
        val app = context.applicationContext as App
        PlaylistDatabase.findRandomItem(app.player, excludedId, app.playlistId, "")
    }
}

fun itemRepository(context: Context) = ItemRepository(context)

/** The stored row with this id, or null. */
fun loadCatalogItem(context: Context, id: Long): Item? = (context.applicationContext as App).player.findItemById(id)

/**
 * Provider details of a movie or series (get_vod_info / get_series_info; the series call also
 * stores its episodes). Null when the item's playlist is gone; throws when the request fails.
 */
fun fetchInfo(context: Context, item: Episode): InfoResult? {
    val app = context.applicationContext as App
    // A missing playlist, or a playlist with no request, returns null before any network work.
    val request = app.player.findPlaylist(item.playlistId)?.request ?: return null
    val loader = app.session.settings
    // The type picks the call: SERIES goes to fetchSeriesInfo, and every other type goes to
    // fetchVodInfo. The item must really be an Item or the cast throws.
    return if (item.type == ItemType.SERIES) loader.fetchSeriesInfo(request, item as Item)
    else loader.fetchVodInfo(request, item as Item)
}

/** Favourite state, episodes and the item Play starts (the series' episode to watch, or the movie). */
class FavoriteSnapshot(val episodes: List<Item>, val isFavorite: Boolean, val resumeItem: Item?)

fun loadFavorite(context: Context, item: Episode): FavoriteSnapshot {
    val db = (context.applicationContext as App).player
    /**
     * The item is re-read by id. If the row is gone, favorite is false, and a non-series gets a
     * null resumeItem.
     */
    val fresh = db.findItemById(item.id)
    val favorite = fresh != null && db.isFavorite(fresh)
    if (item.type != ItemType.SERIES) return FavoriteSnapshot(listOf(), favorite, fresh)
    return FavoriteSnapshot(db.listEpisodes(item.id), favorite, db.findResumeEpisode(item.id))
}

/** Button state of the inline detail panel; stale when the row is no longer stored. */
fun App.detailState(item: Episode): DetailState {
    // A missing row gives a stale state with favorite false and progress -1.
    val fresh = player.findItemById(item.id) ?: return DetailState(true, item, false, -1)
    // A series takes its progress from its resume episode, or -1 when there is none; any other
    // item uses its own progress.
    val progress = if (fresh.type == ItemType.SERIES) player.findResumeEpisode(fresh.id)?.progress ?: -1 else fresh.progress
    return DetailState(false, fresh, player.isFavorite(fresh), progress)
}

/** "Resume" for a started item (progress 0..999 of 1000 with some seen), else "Play". */
fun formatPlayLabel(context: Context, progress: Int): String =
    context.getString(if (progress in 1..999) R.string.resume else R.string.play)

/** Opens an item: movies and series on the detail screen, channels and episodes in the player. */
fun navigate(activity: Activity, item: Episode) {
    // Only MOVIE and SERIES open the detail screen; every other type plays at once, without
    // restart.
    if (item.type == ItemType.MOVIE || item.type == ItemType.SERIES) {
        activity.startActivity(Intent(activity, DetailActivity::class.java).putExtra("item", item.id))
    } else {
        play(activity, item, false)
    }
}

/** Starts the player on the item (from the start when restart), if playback is allowed. */
fun play(activity: Activity, item: Episode, restart: Boolean) {
    // When playback is not allowed, nothing starts and the caller gets no signal.
    if (!PlaybackCheck.canPlay(activity)) return
    activity.startActivity(Intent(activity, PlayerActivity::class.java).putExtra("item", item.id).putExtra("restart", restart))
}

/** Shows the detail panel's new favourite state on its button, then runs done. */
fun presentItem(host: MainActivity, anchor: Button, state: DetailState, done: () -> Unit) {
    // The label offers the next action: a favourite shows the remove text, anything else shows the
    // add text.
    anchor.text = host.getString(if (state.favorite) R.string.remove_favorite else R.string.add_favorite)
    // done runs right after the text changes, on the caller's thread.
    done()
}
