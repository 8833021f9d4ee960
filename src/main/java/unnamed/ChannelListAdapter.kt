/*
 * Base adapter that keeps its own list and count and updates the RecyclerView through a DiffUtil
 * result rather than a full refresh.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A list adapter of items: submit diffs the new list by item id off the main thread, then applies
 * it. getItem is null past the end.
 */
abstract class ChannelListAdapter : RecyclerAdapter() {
    @JvmField
    var items: List<Item> = emptyList()

    @JvmField
    var itemCount = 0

    override fun getItemCount(): Int = itemCount

    fun getItem(position: Int): Item? = items.getOrNull(position)

    suspend fun submit(list: List<Item>) {
        val old = items
        val diff = withContext(Dispatchers.Default) {
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = old.size
                override fun getNewListSize() = list.size
                override fun areItemsTheSame(o: Int, n: Int) = old[o].id == list[n].id
                // Contents never count as equal, so every row kept by id is still rebound. Moves,
                // inserts and removes come from the id match.
                override fun areContentsTheSame(o: Int, n: Int) = false
            })
        }
        // After withContext the code is back on the caller's dispatcher. Call submit from the main
        // thread, because the list swap and dispatchUpdatesTo notify the RecyclerView there.
        items = list
        itemCount = list.size
        diff.dispatchUpdatesTo(this)
    }
}
