/*
 * Fills the player's side panel for the current item. Episodes are fetched off the main thread and
 * grouped into season entries. Live and other items get category entries, along with their
 * playable ids, which are handed to the channels adapter. Each path then sets the activity's lists
 * and panelIndex before calling showPanel with a position inside that panel.
 */
package unnamed

import android.widget.Toast
import com.fenvifen.player.app.PlayerActivity
import com.fenvifen.player.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelListLoader2(
    private val item: Item,
    private val activity: PlayerActivity,
    private val favoritesOnly: Boolean
) {
    suspend fun load() {
        if (item.type == ItemType.EPISODE) {

            val episodes =
                withContext(Dispatchers.IO) {
                    loadEpisodes(activity, item)
                }
            activity.allItems = episodes

            // LinkedHashMap keeps seasons in the order they first appear among the episodes, so
            // seasonList follows that order; seasons 1, 1, 2 give two entries with counts 2 and 1.
            val groups = LinkedHashMap<Int, MutableList<Item>>()
            for (episode in episodes) {
                groups.getOrPut(episode.season) { mutableListOf() }.add(episode)
            }
            val seasonList = groups.map { (season, list) ->
                PanelEntry(
                    list.size,
                    season.toString(),
                    false
                )
            }
            activity.channelList = seasonList

            // Seasons are matched by their label text; when no entry matches the item's season,
            // indexOfFirst gives -1 and takeIf turns it into 0, the first season.
            val seasonIndex =
                seasonList.indexOfFirst { it.label == item.season.toString() }.takeIf { it >= 0 } ?: 0
            activity.panelIndex = seasonIndex

            val episodeList = episodes.filter { it.season == item.season }
            // Position of the item within its own season's episodes; -1 when its id is absent, and
            // that value reaches showPanel unchanged.
            val episodeIndex = episodeList.indexOfFirst { it.id == item.id }
            activity.showPanel(episodeIndex)

            return
        }

        // LIVE and other item types
        val isLive = item.type == ItemType.LIVE

        val pair = withContext(Dispatchers.IO) {
            loadChannels(
                isLive,
                activity,
                item
            )
        }
        val categories = pair.first
        val categoryIndex = pair.second

        val adapter = activity.channels

        // The playable ids are loaded only after the categories, and the adapter gets them before
        // the panel is shown.
        val selectedIds = withContext(Dispatchers.IO) {
            loadPlayableIds(activity, item)
        }
        adapter.setSelectedIds(selectedIds)

        activity.channelList = categories

        val favoriteIndex = activity.favoriteItems.indexOfFirst { it.id == item.id }
        // selectedIndex is the first category flagged favorite, or -1 when there is none;
        // favoriteIndex is the item's place in the activity's favorite list.
        val selectedIndex = categories.indexOfFirst { it.favorite }

        // Only the toast depends on this check, and loading goes on after it.
        if (favoritesOnly && selectedIndex < 0) {
            Toast.makeText(
                activity,
                R.string.favorite_channels_empty,
                Toast.LENGTH_LONG
            ).show()
        }

        // The selected category is kept only in favorites-only mode, or when browsing favorites
        // and the item is in the favorite list; otherwise the category is matched by the item's
        // group.
        if (selectedIndex < 0 || (!favoritesOnly && (!activity.amongFavorites || favoriteIndex < 0))) {
            val index = categories.indexOfFirst { it.label == item.group }

            // Index 0 when no label equals the item's group.
            activity.panelIndex = if (index >= 0) index else 0
            // In this branch the position is the categoryIndex returned by loadChannels, not one
            // computed here.
            activity.showPanel(categoryIndex)

        } else {
            activity.panelIndex = selectedIndex
            // The position is the item's place among the favorites, or 0 when it is not a
            // favorite.
            activity.showPanel(
                if (favoriteIndex >= 0) favoriteIndex else 0
            )
        }
    }
}
