/*
 * Wires one card row of the episode list. CardAdapter fixes card widths, and small handlers route
 * focus, click, long click and DPAD down from a CardRowViewHolder back to the shared EpisodeList.
 * Focus records the row and fills the detail pane, a click opens the item, a long click toggles
 * its favourite, and DOWN moves focus into the row's cards.
 */
package unnamed

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope

/** The card list of one row: FocusHost with the row's focus, click and long-click handlers. */
class CardAdapter(
    scope: CoroutineScope,
    isCategory: Boolean,
    focus: CardRowAction,
    unused: CardRowAction,
    click: CardRowHandler,
    longClick: EpisodeListAction,
    mask: Int,
) : FocusHost(scope, isCategory, focus, unused, click, longClick, mask) {
    /**
     * isCategory is a plain constructor parameter, so it is kept here for every onCreateViewHolder
     * call.
     */
    private val wide = isCategory

    /** Cards in a row have a fixed width: 180 dp for channel logos, 120 dp for posters. */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder2 =
        super.onCreateViewHolder(parent, viewType).also {
            // Replaces the width the layout gave, so all cards in a row are equally wide whatever
            // their content. dpToPx converts for screen density.
            it.itemView.layoutParams.width = Closeables.dpToPx(parent.context, if (wide) 180 else 120)
        }
}

/** Kind 0: a focused card shows in the detail pane, and its row becomes the row DOWN returns to. */
class CardRowAction(private val list: EpisodeList, private val holder: CardRowViewHolder, private val kind: Int) :
    FocusHost.FocusCallback {
    override fun onFocused(item: Item, position: Int) {
        // Only kind 0 reacts, so the same class can serve rows that must not drive the detail
        // pane.
        if (kind != 0) return
        list.lastRow = holder.bindingAdapterPosition
        list.showDetail(item, false)
    }
}

/** A card click opens its item (detail screen for movies and series, player otherwise). */
class CardRowHandler(private val list: EpisodeList, @Suppress("UNUSED_PARAMETER") holder: CardRowViewHolder, @Suppress("UNUSED_PARAMETER") kind: Int) :
    Handler2 {
    override fun handle(value: Any?): Any? {
        Closeables.openItem(list.activity, value as Item)
        return Unit
    }
}

/** A long click on a card toggles its favourite. */
class EpisodeListAction(private val list: EpisodeList, @Suppress("UNUSED_PARAMETER") kind: Int) : Handler2 {
    override fun handle(value: Any?): Any? {
        list.toggleFavorite(value as Item)
        return Unit
    }
}

/** DOWN on a row's "more" goes into the row's cards. */
class CardRowKeyListener(@Suppress("UNUSED_PARAMETER") list: EpisodeList, private val holder: CardRowViewHolder, @Suppress("UNUSED_PARAMETER") kind: Int) :
    View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean =
        keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.action == KeyEvent.ACTION_DOWN && holder.cardsList.requestFocus()
}
