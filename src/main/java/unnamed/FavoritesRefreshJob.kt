package unnamed

import com.fenvifen.player.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reloads the favorite channels. When their ids changed, the headers are
 * updated and focus is restored if the favorites group is selected.
 */
internal class FavoritesRefreshJob(private val owner: LivePage) {
    suspend operator fun invoke() {
        val (liveItems, marked) = withContext(
            context = Dispatchers.IO,
            block = LibraryLoader(AppContainer.app(owner.activity).player, owner.playlistId, null, 3)
        ) as Pair<List<Item>, Set<Long>>
        // Nothing is applied, not even the marks, before a group has been set.
        val category = owner.catalog ?: return
        val target = CategoryData(category.groups, liveItems.size, R.string.favorite_channels, true)
        // Marks are updated even when the list itself is unchanged.
        owner.channelAdapter.setSelectedIds(marked)
        // Ids are compared in order; same ids in the same order skip the redraw even if other
        // fields changed.
        if (liveItems.map { item -> item.id } == owner.items.map { item -> item.id }) return
        // The channel list holds the favourites only while they are the selected category.
        if (owner.selectedCategory == FavoritesSelection) owner.items = liveItems
        owner.catalog = target
        owner.updateHeaders()
        if (owner.selectedCategory == FavoritesSelection) owner.restoreFocus()
    }
}
