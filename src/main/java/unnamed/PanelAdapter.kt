/*
 * Feeds the player's side panel a plain list of focusable text rows. setData replaces the labels,
 * ids and highlighted position together, setCurrent moves the highlight, and setSelectedIds
 * changes the stars. Each of these redraws every row. Picks and focus report the row's position to
 * the callbacks.
 */
package unnamed

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvifen.player.app.R

/** Text rows of the player's panel (groups or channels); ids in the selected set get a star. */
class PanelAdapter(
    private val onPick: (Int) -> Unit,
    private val onFocus: (Int) -> Unit,
) : RecyclerView.Adapter<PanelAdapter.Holder>() {
    private var labels: List<String> = emptyList()
    /**
     * ids is matched to labels by position and may be shorter; a row with no id never gets a star.
     */
    private var ids: List<Long> = emptyList()
    private var selectedIds: Set<Long> = emptySet()
    /**
     * -1 highlights no row.
     */
    private var current = -1

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setData(labels: List<String>, ids: List<Long>, current: Int) {
        this.labels = labels
        this.ids = ids
        this.current = current
        notifyDataSetChanged()
    }

    fun setCurrent(current: Int) {
        this.current = current
        notifyDataSetChanged()
    }

    fun setSelectedIds(ids: Set<Long>) {
        selectedIds = ids
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = labels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 12dp converted to pixels, for example 18 px at density 1.5.
        val pad = (12 * parent.resources.displayMetrics.density).toInt()
        text.setPadding(pad, pad, pad, pad)
        text.isFocusable = true
        text.isClickable = true
        text.setBackgroundResource(R.drawable.row_focus)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val id = ids.getOrNull(position)
        holder.text.text = (if (id != null && id in selectedIds) "★ " else "") + labels[position]
        holder.text.setTextColor(if (position == current) Color.WHITE else Color.LTGRAY)
        holder.text.setTypeface(null, if (position == current) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
        // The position is read at click or focus time, not at bind time, so a row that moved since
        // binding reports where it is now. It is NO_POSITION (-1) while the row is being removed.
        holder.text.setOnClickListener { onPick(holder.bindingAdapterPosition) }
        holder.text.setOnFocusChangeListener { _, focused -> if (focused) onFocus(holder.bindingAdapterPosition) }
    }
}
