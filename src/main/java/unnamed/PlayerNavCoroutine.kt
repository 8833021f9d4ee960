/*
 * Holds the player screen's coroutine bodies and list helpers. PlayerNavCoroutine picks one body
 * by its kind: record the item as played after a wait, look the item up off the main thread and
 * show its sheet, or resolve its stream and start playback. countBefore builds the side-panel
 * entries and the item's index in its group. findNeighbour steps forward or back, cycling for live
 * channels and stopping at the ends for episodes.
 */
package unnamed

import com.fenvifen.player.app.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private suspend fun PlayerActivity.resumeAfterDelay(item: Episode) {
    // If the coroutine is cancelled during this 10 s wait, the item is not recorded and
    // playedItemId stays unchanged.
    delay(10000L)
    playedItemId = item.id
    val app = AppContainer.app(this)
    // This runs in the app's scope, so the write is not a child of this coroutine.
    app.scope.launch {
        app.recordPlayed(item)
    }
}

private suspend fun PlayerActivity.startItem(item: Episode) {
    // The lookup runs on the IO dispatcher, and the sheet is shown only after the switch back.
    val picked = withContext(Dispatchers.IO) {
        this@startItem.findItem(item)
    }
    showItemSheet(this, sheetHost(this), picked, PlayerActivityCallback(this, 2))
}

private suspend fun PlayerActivity.playItem(item: Episode) {
    val next = withContext(Dispatchers.IO) { resolveStream(item) }
    // When no stream is resolved, the activity closes instead of playing.
    if (next == null) {
        finish()
    } else {
        streamUrl = next.first
        startPlayer(item, next.second, AppContainer.app(this).getQuality(), true)
    }
}

private fun PlayerActivity.countBefore(item: Episode, withHistory: Boolean): Pair<List<PanelEntry>, Int> {
    var favorites: List<Episode> = emptyList()
    val historySize: Int
    // Without history, both counts stay empty, and favoriteItems is reset to an empty list below.
    if (withHistory) {
        historySize = AppContainer.app(this).getPlayer().listHistory(item.playlistId).size
        favorites = AppContainer.app(this).getPlayer().listFavorites(1000, item.playlistId, ContentType.LIVE)
    } else {
        historySize = 0
    }
    favoriteItems = favorites
    val groups = AppContainer.app(this).getPlayer().listCategories(item.playlistId, item.type)
    val entries = groups.map { PanelEntry(it.count, it.name, false) }
    val historyEntry = if (historySize > 0) PanelEntry(historySize, null, false) else null
    val favoritesEntry = if (favoriteItems.isNotEmpty()) PanelEntry(favoriteItems.size, null, true) else null
    // History comes first, then favourites, then categories. For example, history 3, favourites 2
    // and groups News 10 and Sports 5 give
    // [(3,null,false),(2,null,true),(10,News,false),(5,Sports,false)].
    val panel = listOfNotNull(historyEntry, favoritesEntry) + entries
    val database = AppContainer.app(this).getPlayer()
    // position of the item inside its group
    val position = database.readableDatabase.rawQuery(
        "SELECT COUNT(*) FROM item WHERE playlist_id=? AND kind=? AND group_name=? AND id<?",
        arrayOf(item.playlistId.toString(), item.type.ordinal.toString(), item.groupName, item.id.toString()),
    ).use { cursor ->
        val counts = ArrayList<Int>(cursor.count)
        // COUNT(*) yields one row, which first() takes. It is the number of same-group items with
        // a smaller id, so ids 4, 7 and 9 put item 9 at 2.
        while (cursor.moveToNext()) {
            counts.add(cursor.getInt(0))
        }
        counts
    }.first()
    return panel to position
}

suspend fun PlayerActivity.findNeighbour(item: Episode, forward: Boolean): Episode? {
    when (item.type.ordinal) {
        0 -> {
            var neighbour: Episode? = null
            if (amongFavorites) {
                val favorites = AppContainer.app(this).getPlayer()
                    .listFavorites(1000, item.playlistId, ContentType.LIVE)
                val position = favorites.indexOfFirst { it.id == item.id }
                if (position >= 0 && favorites.size >= 2) {
                    // mod keeps the index in range: with 5 favourites, forward from 4 gives 0 and
                    // back from 0 gives 4.
                    neighbour = favorites[(position + (if (forward) 1 else -1)).mod(favorites.size)]
                }
            }
            // This is also reached when the item is not among the favourites or there are fewer
            // than two of them.
            if (neighbour == null) {
                val database = AppContainer.app(this).getPlayer()
                val order: String
                val condition: String
                if (forward) {
                    order = "ASC"
                    condition = "id>?"
                } else {
                    order = "DESC"
                    condition = "id<?"
                }
                neighbour = PlaylistDatabase.findFirstItem(
                    database, order, item as Item, " AND $condition", listOf(item.id.toString())
                )
                // wrap around to the other end of the list
                if (neighbour == null) {
                    neighbour = PlaylistDatabase.findFirstItem(database, order, item as Item, "", emptyList<String>())
                }
            }
            return neighbour
        }
        3 -> {
            val siblings = AppContainer.app(this).getPlayer().listEpisodes(item.parentId)
            val position = siblings.indexOfFirst { it.id == item.id }
            if (position >= 0) {
                // Episodes do not wrap, so stepping past either end yields null.
                return siblings.getOrNull(position + (if (forward) 1 else -1))
            }
        }
    }
    // Other kinds, and episodes missing from their sibling list, have no neighbour.
    return null
}

/**
 * The player's coroutine bodies on one item: kind 0 records it as played after 10 s, kind 1 shows
 * its sheet, kind 2 resolves and starts its stream.
 */
class PlayerNavCoroutine(
    private val activity: PlayerActivity,
    private val item: Episode,
    completion: kotlin.coroutines.Continuation<*>?,
    private val kind: Byte,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * Any kind other than 0 or 1 plays the item.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        when (kind.toInt()) {
            0 -> activity.resumeAfterDelay(item)
            1 -> activity.startItem(item)
            else -> activity.playItem(item)
        }
    }
}

/** The panel groups of [item] (history and favourites only for live channels) and its position in its group. */
fun loadChannels(isLive: Boolean, activity: PlayerActivity, item: Episode): Pair<List<PanelEntry>, Int> =
    activity.countBefore(item, isLive)
