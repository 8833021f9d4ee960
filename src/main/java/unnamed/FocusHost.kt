/*
 * Backs a card grid in two modes: submit installs a fixed list, while a set loader makes getItem
 * fetch 60-item pages on IO and cache them. When an item is not cached, getItem requests its page
 * and returns null, so the card binds as a placeholder and is bound again when
 * notifyItemRangeChanged reports the page. The pages set allows one request per page, and the
 * generation counter drops late results from an older listing.
 */
package unnamed

import android.util.LruCache
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvifen.player.app.R
import java.util.function.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Card grid adapter (grid screen, search). Shows either a fixed list (submit) or a listing read
 * page by page through loader(pageSize, offset) on IO. A click opens the card's item, a long click
 * runs the second action. Callers pass null for focus and unused, and a default-arguments mask.
 */
open class FocusHost(
    val scope: CoroutineScope,
    val live: Boolean,
    focus: FocusCallback?,
    unused: Any?,
    click: Handler2,
    @JvmField val longClick: Handler2?,
    mask: Int,
) : RecyclerView.Adapter<ItemViewHolder2>() {
    fun interface FocusCallback {
        fun onFocused(item: Item, position: Int)
    }

    /**
     * Defaults to a no-op, so callers can invoke it without a null check.
     */
    @JvmField val focusCallback: FocusCallback = focus ?: FocusCallback { _, _ -> }
    @JvmField val itemListener: Consumer<Item> = Consumer { click.invoke(it) }

    /** The fixed list; null while the cards come from loader. */
    var host: List<Item>? = null
    var loader: ((Int, Int) -> List<Item>)? = null
    /** Bumped on every reset, so pages of an older listing are dropped. */
    var generation = 0
    @JvmField var itemCount = 0
    val pages = HashSet<Int>()
    /**
     * Holds up to 480 items (eight pages). Evicting one item forgets its whole page: losing
     * position 125 removes page 2 from pages, so the next miss there requests the page again.
     */
    val cache = object : LruCache<Int, Item>(PAGE * 8) {
        override fun entryRemoved(evicted: Boolean, key: Int, oldValue: Item, newValue: Item?) {
            if (evicted) pages.remove(key / PAGE)
        }
    }
    val adapter get() = this

    fun submit(items: List<Item>) {
        host = items
        loader = null
        generation++
        itemCount = items.size
        cache.evictAll()
        pages.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = itemCount

    /** The card's item, or null while its page loads (the page is then requested). */
    fun getItem(position: Int): Item? {
        host?.let { return it.getOrNull(position) }
        cache.get(position)?.let { return it }
        val load = loader ?: return null
        // For example, position 130 gives page 2, which is loaded with offset 120.
        val page = position / PAGE
        // add returns false for a page already requested, so each page is fetched once until it is
        // evicted or the list is reset.
        if (pages.add(page)) {
            val current = generation
            // Dispatched, never run inside the bind: the page may come back before launch returns,
            // and RecyclerView refuses changes during its layout.
            scope.launch(Dispatchers.Main) {
                val items = withContext(Dispatchers.IO) { load(PAGE, page * PAGE) }
                // If submit bumped generation after this request, these rows belong to an older
                // listing and are dropped.
                if (current != generation) return@launch
                items.forEachIndexed { i, item -> cache.put(page * PAGE + i, item) }
                notifyItemRangeChanged(page * PAGE, items.size)
            }
        }
        return null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder2 {
        val holder = ItemViewHolder2(LayoutInflater.from(parent.context).inflate(R.layout.card_item, parent, false))
        // Channel logos are wide, posters tall.
        holder.frame.layoutParams.height = (parent.resources.displayMetrics.density * (if (live) 100 else 160)).toInt()
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder2, position: Int) {
        val item = getItem(position)
        // A card whose page is still loading shows an ellipsis and no initials.
        holder.title.text = item?.title ?: "…"
        holder.placeholder.text = item?.title?.take(2)?.uppercase() ?: ""
        LogoLoader.loadImage(holder.image, item?.image, holder.placeholder)
        holder.itemView.setOnClickListener(ClickAction(item, this, 4.toByte()))
        // Returns true even while the item is loading, so the long press is always consumed.
        holder.itemView.setOnLongClickListener {
            if (item != null) longClick?.invoke(item)
            true
        }
        holder.itemView.onFocusChangeListener = ItemFocusListener(holder, item, this)
    }

    companion object {
        const val PAGE = 60
    }
}
