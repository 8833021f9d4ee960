/*
 * Loads a playlist's content in two IO passes through LiveContentLoader: pass 0 returns groups,
 * items and marked ids, which fill the page, the group rail and the selection; pass 1 returns a
 * channel list whose first entry is shown only when nothing is current yet.
 */
package unnamed

import com.fenvifen.player.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the groups and channels and shows the group rail, then shows the first
 * channel's info when no channel is shown yet.
 */
internal class ChannelListLoader(private val owner: LivePage, private val request: ImportRequest) {
    suspend operator fun invoke() {
        val tab = owner.groupAdapter
        val source = AppContainer.app(owner.activity).player
        val (groups, liveItems, marked) = withContext(
            context = Dispatchers.IO,
            block = { runBody<Any?>(LiveContentLoader(source, request, null, 0), this) }
        ) as SourceEntry
        owner.items = liveItems
        owner.channelAdapter.setSelectedIds(marked)
        val category = CategoryData(groups, liveItems.size, R.string.favorite_channels, true)
        owner.catalog = category
        val selection = owner.selectedCategory
        // Falls back to AllGroups unless some group has the selected name and is not marked
        // selected, so a vanished group resets the selection.
        if (selection is GroupRef && groups.none { it.name == selection.id && !it.selected })
            owner.selectedCategory = AllGroups
        tab.setData(category, owner.selectedCategory)
        owner.groupsView?.scrollToPosition(tab.findSelectedIndex())
        owner.showCategory(owner.selectedCategory)
        val channels = withContext(
            context = Dispatchers.IO,
            block = { runBody<Any?>(LiveContentLoader(source, request, null, 1), this) }
        ) as List<Item>
        channels.firstOrNull()?.let { first -> if (owner.current == null) owner.showItem(first) }
    }
}
