/*
 * Runs one search for the search page: the query runs on the IO dispatcher, then its results
 * replace the adapter's list. The message view always gets the nothing-here text but is shown only
 * when the result is empty. The itemId and completion arguments are accepted and ignored.
 */
package unnamed

import android.view.View
import com.fenvifen.player.app.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The search page's search: ItemSearchQuery on IO, then the results, or the empty message. */
class FilteredListLoader(
    private val page: SearchPage,
    private val playlistId: Long?,
    private val query: String,
    private val type: ItemType?,
    @Suppress("UNUSED_PARAMETER") itemId: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val items = withContext(Dispatchers.IO) {
            runBody<List<Item>>(ItemSearchQuery(page, playlistId, query, type, null), this)
        }
        page.adapter.submit(items)
        page.messageView.setText(R.string.nothing_here)
        page.messageView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }
}
