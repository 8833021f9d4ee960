/*
 * Backs the main screen's channel menu. Loader lambdas fetch favourites, groups and category rules
 * on IO, and showListDialog shows rows in a dialog that stays open. The callback factories change
 * the lists in memory and save each change on a background coroutine. Each callback sets a shared
 * Flag when something changes. arrangeDismiss reads that flag on close and only then tells the App
 * the library changed. saveCategoryRule writes the category_rule table directly.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** ChannelMenuJob's loads on IO: kind 0 the favourites of a type, kind 1 (groups, rules) of a type. */
class ChannelMenuLoader(
    private val context: HostActivity,
    private val playlistId: Long,
    private val type: ItemType,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val db = AppContainer.app(context).player
        // Kind 0 caps the favourites at 1000 rows. Every other kind falls through to the pair of
        // groups and rules.
        if (kind == 0) return db.listFavorites(1000, playlistId, type)
        @Suppress("UNCHECKED_CAST")
        return Pair(db.listGroups(playlistId, type), db.getCategoryRules(playlistId, type) as Map<String, LockState>)
    }
}

/**
 * Library loads on IO: kind 0 a random movie of the playlist (subject: the activity), kind 3 the
 * favourite channels and their refs (subject: the database).
 */
class LibraryLoader(
    private val subject: Any,
    private val playlistId: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Every kind but 0 expects subject to be the PlaylistDatabase; another type throws
        // ClassCastException.
        if (kind == 0) {
            val db = AppContainer.app(subject as Context).player
            return PlaylistDatabase.findRandomItem(db, 0L, playlistId, "")
        }
        val db = subject as PlaylistDatabase
        // The favourites are capped at 1000 rows and returned together with their refs as one
        // Pair.
        return Pair(db.listFavorites(1000, playlistId, ItemType.LIVE), db.listFavoriteRefs(playlistId, ItemType.LIVE))
    }
}

/**
 * A list dialog that stays open: a click hands the row to onClick, which may change labels; the
 * list then redraws. onDismiss runs when it closes.
 */
fun showListDialog(
    context: Context,
    titleRes: Int,
    hintRes: Int,
    labels: MutableList<String>,
    onClick: (Int, MutableList<String>) -> Unit,
    onDismiss: () -> Unit,
) {
    // The adapter holds labels itself, so an onClick that edits labels changes the rows shown, and
    // notifyDataSetChanged redraws them.
    val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, labels)
    val list = ListView(context)
    list.adapter = adapter
    // A custom ListView rather than setItems keeps the dialog open after a row click.
    list.setOnItemClickListener { _, _, position, _ ->
        onClick(position, labels)
        adapter.notifyDataSetChanged()
    }
    // OK has no listener, so it only closes. Closing by any means, OK, back or outside, runs
    // onDismiss.
    AlertDialog.Builder(context)
        .setTitle(titleRes)
        .setMessage(hintRes)
        .setView(list)
        .setPositiveButton(android.R.string.ok, null)
        .setOnDismissListener { onDismiss() }
        .show()
}

/**
 * Arranging favourites: the first click picks a row up, the second puts it at the clicked place;
 * the new order is saved at once (ContentLoadContinuation 10).
 */
fun arrangeCallback(sel: Counter, items: MutableList<Item>, context: HostActivity, moved: Flag, @Suppress("UNUSED_PARAMETER") kind: Int): (Int, MutableList<String>) -> Unit =
    { index, labels ->
        val from = sel.selectedIndex
        if (from < 0) {
            // First click: remember the row; nothing moves yet.
            sel.selectedIndex = index
        } else {
            // The selection clears on the second click. Clicking the same row twice only drops it,
            // with no move and no save.
            sel.selectedIndex = -1
            if (from != index) {
                // Example: items [A, B, C], click 0 then 2. Removing A leaves [B, C], and
                // inserting it at 2 gives [B, C, A].
                items.add(index, items.removeAt(from))
                moved.value = true
                // The save job gets a copy, so later moves in the dialog do not change the list
                // being written. Afterwards every label is rebuilt, since a move shifts all rows
                // between the two places.
                val order = ArrayList(items)
                ContextUtils.launch(context.lifecycleScope, Dispatchers.IO, ContentLoadContinuation(context, order, null, 10), 3)
            }
        }
        for (i in items.indices) labels[i] = ChannelMenuJob.arrangeFormatItem(sel, items, i)
    }

/**
 * Managing categories: a click moves the category to its next state, shown → hidden → locked
 * (locked only with a PIN set) → shown, and stores the rule.
 */
fun categoryCallback(
    groups: List<GroupSummary>,
    locks: HashMap<String, LockState>,
    pinSet: Boolean,
    context: HostActivity,
    playlistId: Long,
    type: ItemType,
    applied: Flag,
): (Int, MutableList<String>) -> Unit = { index, labels ->
    val name = groups[index].name
    val next = when (locks[name]) {
        // With no PIN, HIDDEN goes straight back to VISIBLE and skips LOCKED. A group with no
        // entry counts as visible and becomes HIDDEN.
        LockState.HIDDEN -> if (pinSet) LockState.LOCKED else LockState.VISIBLE
        // VISIBLE is removed from locks instead of stored, so the map only ever holds HIDDEN and
        // LOCKED groups.
        LockState.LOCKED -> LockState.VISIBLE
        else -> LockState.HIDDEN
    }
    if (next == LockState.VISIBLE) locks.remove(name) else locks[name] = next
    applied.value = true
    val db = AppContainer.app(context).player
    context.lifecycleScope.launch { withContext(Dispatchers.IO) { saveCategoryRule(db, playlistId, type, name, next) } }
    labels[index] = ChannelMenuJob.categoryFormatItem(groups, locks, context, index)
}

/** Stores a category rule (none for VISIBLE) and drops the database's cached "any rule" answer. */
fun saveCategoryRule(db: PlaylistDatabase, playlistId: Long, type: ItemType, group: String, state: LockState) {
    // Both statements bind the same three key values. kind is the ItemType ordinal and rule the
    // LockState ordinal, so reordering either enum changes what stored rows mean.
    val args = arrayOf<Any>(playlistId, type.ordinal, group)
    if (state == LockState.VISIBLE) {
        db.writableDatabase.execSQL("DELETE FROM category_rule WHERE playlist_id=? AND kind=? AND group_name=?", args)
    } else {
        db.writableDatabase.execSQL(
            "INSERT OR REPLACE INTO category_rule(playlist_id, kind, group_name, rule) VALUES(?, ?, ?, ?)",
            args + state.ordinal
        )
    }
    // Done after either write, so the next check of whether any rule exists reflects this change.
    db.hasCategoryRules = null
}

/** When the dialog changed something, the pages reload (the library changed). */
fun arrangeDismiss(changed: Flag, context: HostActivity, @Suppress("UNUSED_PARAMETER") kind: Int): () -> Unit = {
    if (changed.value) AppContainer.app(context).notifyLibraryChanged()
}
