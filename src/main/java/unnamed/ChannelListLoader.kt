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
        val source = AppContainer.from(owner.app).database()
        // Mode 0 returns the groups, the live items and the marked channel ids.
        val (groups, liveItems, marked) = withContext(
            context = Dispatchers.IO,
            block = LiveContentLoader(source, request, null, 0)
        ) as Triple<List<GroupSummary>, List<Item>, Set<Long>>
        owner.items = liveItems
        owner.channelAdapter.updateSelection(marked)
        val category = CategoryData(groups, liveItems.size, R.string.favorite_channels, true)
        owner.currentGroup = category
        val selection = owner.selectedGroup
        // Falls back to all groups when no group has the selected name with selected false.
        if (selection is GroupRef && groups.none { it.name == selection.id && !it.selected })
            owner.selectedGroup = AllGroups
        // Submitted before scrolling so selectedPosition refers to the new rail.
        tab.submit(category, owner.selectedGroup)
        owner.groupList?.d0(tab.selectedPosition())
        owner.selectGroup(owner.selectedGroup)
        // Mode 1 loads the channels after the rail is already shown.
        val channels = withContext(
            context = Dispatchers.IO,
            block = LiveContentLoader(source, request, null, 1)
        ) as List<Item>
        // An empty list or an already shown channel leaves the info panel unchanged.
        channels.firstOrNull()?.let { first -> if (owner.currentChannel == null) owner.showChannelInfo(first) }
    }
}
