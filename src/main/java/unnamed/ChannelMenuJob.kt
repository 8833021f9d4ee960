/*
 * Runs one of three menu actions chosen by mode, each loading its data on the IO dispatcher and
 * then acting on the calling context. Mode 0 opens a dialog to reorder favorites, mode 1 a dialog
 * to hide or lock categories, and any other mode opens a random movie's detail screen. The
 * companion's formatters build each dialog row from the same Counter, list and lock map that the
 * dialog callbacks also receive.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.fenvifen.player.app.DetailActivity
import com.fenvifen.player.app.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ChannelMenuJob(
    private val mode: Byte,
    private val context: HostActivity,
    private val playlistId: Long,
    private val payload: Any?,
) : suspend (CoroutineScope) -> Unit {
    /** The form the launchers use: (host, playlist id, payload, completion, mode). */
    constructor(context: HostActivity, playlistId: Long, payload: Any?, completion: Continuation<*>?, mode: Byte) :
        this(mode, context, playlistId, payload)

    /**
     * Lets the job be passed as a suspend lambda over a CoroutineScope; the scope itself is not
     * used.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        when (mode) {
            0.toByte() -> {
                val type = payload as ItemType
                val favorites = (withContext(
                    context = Dispatchers.IO,
                    block = ChannelMenuLoader(context, playlistId, type, null, 0)
                ) as Collection<Item>).toMutableList()
                // Fewer than two favorites leave nothing to reorder, so a toast is shown instead
                // of the dialog.
                if (favorites.size < 2) {
                    Toast.makeText(context, R.string.arrange_too_few, Toast.LENGTH_LONG).show()
                } else {
                    // A selectedIndex of -1 means no row is picked, so every row starts with its
                    // 1-based number.
                    val selected = Counter().apply { selectedIndex = -1 }
                    val moved = Flag()
                    val labels = favorites.indices.mapTo(java.util.ArrayList(favorites.size)) { index ->
                        arrangeFormatItem(selected, favorites, index)
                    }
                    AppContainer.showListDialog(
                        context, R.string.arrange_favorites, R.string.arrange_hint, labels,
                        arrangeCallback(selected, favorites, context, moved, 1),
                        arrangeDismiss(moved, context, 0)
                    )
                }
            }
            1.toByte() -> {
                val type = payload as ItemType
                val (groups, lockState) = withContext(
                    context = Dispatchers.IO,
                    block = ChannelMenuLoader(context, playlistId, type, null, 1)
                ) as Pair<List<GroupSummary>, Map<String, LockState>>
                if (groups.isEmpty()) {
                    Toast.makeText(context, R.string.nothing_here, Toast.LENGTH_LONG).show()
                } else {
                    // A mutable copy of the loaded lock states, shared by the row formatter and
                    // the category callback.
                    val locks = HashMap(lockState)
                    // Whether a parental PIN is stored picks the hint text and is also passed to
                    // the callback.
                    val pinSet = context.getSharedPreferences("parental", Context.MODE_PRIVATE).contains("pin")
                    val applied = Flag()
                    AppContainer.showListDialog(
                        context, R.string.manage_categories,
                        if (pinSet) R.string.categories_hint_lock else R.string.categories_hint,
                        groups.indices.mapTo(java.util.ArrayList(groups.size)) { index ->
                            categoryFormatItem(groups, locks, context, index)
                        },
                        categoryCallback(groups, locks, pinSet, context, playlistId, type, applied),
                        arrangeDismiss(applied, context, 1)
                    )
                }
            }
            else -> {
                val randomMovie = withContext(
                    context = Dispatchers.IO,
                    block = LibraryLoader(context, playlistId, null, 0)
                ) as Item?
                if (randomMovie == null) {
                    Toast.makeText(context, R.string.no_movies, Toast.LENGTH_SHORT).show()
                } else {
                    context.startActivity(
                        Intent(context, DetailActivity::class.java)
                            .putExtra("item", randomMovie.id)
                            .putExtra("random", true)
                    )
                    (payload as Action).run()
                }
            }
        }
    }

    internal companion object {
        /**
         * The picked row gets a move marker instead of its number: with selectedIndex 2, row 2
         * reads as the marker plus the name, and row 0 as "1.  " plus the name.
         */
        fun arrangeFormatItem(sel: Counter, items: MutableList<Item>, i: Int): String =
            (if (i == sel.selectedIndex) "▲▼  " else "${i + 1}.  ") + items[i].name

        fun categoryFormatItem(
            groups: List<GroupSummary>,
            locks: HashMap<String, LockState>,
            context: HostActivity,
            index: Int
        ): String {
            val group = groups[index]
            // An empty group name is labeled with the "other" string, but the lock lookup below
            // still uses the raw name.
            val label = group.name.ifEmpty { context.getString(R.string.other) }
            // Groups missing from the lock map show a check mark and their item count.
            return when (locks[group.name]) {
                LockState.HIDDEN -> "✕  $label  —  ${context.getString(R.string.category_hidden)}"
                LockState.LOCKED -> "■  $label  —  ${context.getString(R.string.category_locked)}"
                else -> "✓  $label  (${group.count})"
            }
        }
    }
}
