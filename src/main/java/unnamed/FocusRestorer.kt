/*
 * Rebuilds a paged listing each time the flow emits; the emitted number itself is not read. It
 * saves the adapter position of the focused row and counts the items on IO. It then points
 * adapterState's loader at page queries for the same playlist, type and category, clears the
 * cached pages and tells the adapter to rebind. If the list had focus or a restore was requested,
 * it scrolls to the saved row and asks it for focus after a delay.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/** Reloads a listing's item count, resets the paged adapter and brings focus back to the focused row. */
class FocusRestorer(
    private val recyclerView: RecyclerView,
    private val focusState: Flag,
    private val adapterState: FocusHost,
    private val positionHolder: Counter,
    private val repository: PlaylistDatabase,
    private val playlistId: Long,
    private val itemType: ItemType,
    private val category: String,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) = restoreFocus(value)

    suspend fun restoreFocus(value: Int) {
        val focusedChild = recyclerView.focusedChild
        if (focusedChild != null) {
            // -1 when the holder has no adapter position; with no focused child, the position from
            // an earlier call is kept.
            positionHolder.value = recyclerView.getChildViewHolder(focusedChild)?.absoluteAdapterPosition ?: -1
        }

        // Focus is restored if the list had it or a restore was requested.
        val hasFocus = focusState.value || recyclerView.hasFocus()
        // A requested restore is used once and then cleared.
        focusState.value = false

        val count = withContext(Dispatchers.IO) { repository.countItems(playlistId, itemType, category) }

        adapterState.host = null
        adapterState.loader = { row, column ->
            repository.listItemsPage(playlistId, itemType, category, row, column)
        }
        // The generation is changed before the count and caches are reset and before
        // notifyDataSetChanged.
        adapterState.generation++
        adapterState.itemCount = count
        adapterState.cache.evictAll()
        adapterState.pages.clear()
        adapterState.adapter.notifyDataSetChanged()
        if (hasFocus) {
            recyclerView.scrollToPosition(positionHolder.value)
            // If the row has not been laid out after 200 ms, findViewHolderForAdapterPosition
            // returns null and no focus request is made.
            recyclerView.postDelayed({
                recyclerView.findViewHolderForAdapterPosition(positionHolder.value)?.itemView?.requestFocus()
            }, 200)
        }
    }
}
