/*
 * Runs a card page: a vertical list of card rows under a detail pane, plus a search field that
 * hands queries to the search page. load builds the sections and preview items on IO, then updates
 * the rows, the rail's switch item and the empty message. Each row fetches its own cards on its
 * first bind through loadSection. showDetail re-reads an item before filling the pane, and the
 * Carousel steps through the preview items with select while detailOpen is true. The load and
 * detail jobs are cancelled before a new one starts, so only the latest request updates the views.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvifen.player.app.MainActivity
import com.fenvifen.player.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The card pages (home, movies, series, recent, favourites): a detail pane over rows of cards. The
 * pane shows the focused card, or cycles through the page's preview items (episodes, carousel)
 * while no card is focused (detailOpen). Rows load their cards when first shown.
 */
class EpisodeList(activity: MainActivity, @JvmField val tab: TabKind) : BasePage(activity, R.layout.page_cards) {
    @JvmField val host: MainActivity = activity
    /**
     * The request from the most recent bind call.
     */
    @JvmField var pendingRequest: ImportRequest? = null
    /**
     * Reset to NoSelection only when bind reports a new playlist id.
     */
    @JvmField var selectedGroup: Group = NoSelection
    /**
     * When true, the next load scrolls back to the first row and restarts the carousel, then
     * clears the flag.
     */
    @JvmField var changed = false
    @JvmField val categoryPool = RecyclerView.RecycledViewPool()
    @JvmField val cardPool = RecyclerView.RecycledViewPool()
    @JvmField val detail = DetailController(activity, root.findViewById(R.id.detail))
    /**
     * True while the pane follows the carousel. showDetail sets it from fromCarousel, so showing a
     * focused card turns it off.
     */
    @JvmField var detailOpen = true
    @JvmField val episodeGrid: RecyclerView? = root.findViewById(R.id.rows)
    @JvmField val focusTarget: View = root.findViewById(R.id.search_button)
    /**
     * The preview items from the last load; index points into this list.
     */
    @JvmField var episodes: List<Item> = emptyList()
    /**
     * The current preview position, kept within 0..episodes.size - 1 by select.
     */
    @JvmField var index = 0
    @JvmField val selector = Carousel(this)

    // The page's own search field: typing hands the query to the search page.
    @JvmField val hideTarget: View = root.findViewById(R.id.search_hint)
    @JvmField val searchField: EditText = root.findViewById(R.id.search_field)
    @JvmField val searchButton: Button = root.findViewById(R.id.search_button)
    @JvmField var searchVisible = false
    @JvmField var hideJob: Job? = null
    @JvmField var searching = false
    /**
     * The last query passed to show, kept even when it is blank.
     */
    @JvmField var pendingQuery = ""

    val rowsView: RecyclerView = root.findViewById(R.id.rows)
    val messageView: TextView = root.findViewById(R.id.message)
    val rowAdapter = SectionAdapter(this)
    var sections: List<Section> = emptyList()
    var lastRow = 0
    /**
     * Both jobs are cancelled before a replacement starts, so a slow earlier result never
     * overwrites a later one.
     */
    var loadJob: Job? = null
    var detailJob: Job? = null

    init {
        rowsView.layoutManager = LinearLayoutManager(activity)
        rowsView.adapter = rowAdapter
        // With no item animator, the notify calls redraw rows at once without animating.
        rowsView.itemAnimator = null
        // One key listener serves all three detail buttons.
        val keys = KeyNavListener(this)
        detail.playButton.setOnKeyListener(keys)
        detail.favoriteButton.setOnKeyListener(keys)
        detail.episodesButton.setOnKeyListener(keys)
        detail.playButton.setOnClickListener { detail.playItem() }
        detail.episodesButton.setOnClickListener { detail.openDetail() }
        // Does nothing while the pane has no item yet.
        detail.favoriteButton.setOnClickListener { detail.item?.let { toggleFavorite(it as Item) } }
        searchButton.setOnClickListener { showSearch(!searchVisible) }
        // Any editor action submits the field, and returning true consumes it.
        searchField.setOnEditorActionListener { _, _, _ ->
            show(searchField.text.toString())
            true
        }
        // runPeriodic runs in the activity's lifecycle scope, so it is cancelled with that scope.
        activity.lifecycleScope.launch { SuspendActivityAction(activity, null, null, 0).runPeriodic(selector) }
    }

    override fun bind(request: ImportRequest, idChanged: Boolean) {
        pendingRequest = request
        // A different playlist drops the group selection, while a reload of the same playlist
        // keeps it.
        if (idChanged) selectedGroup = NoSelection
        load(request, idChanged)
    }

    override fun clearQuery(): Boolean {
        if (!searchVisible) return false
        showSearch(false)
        return true
    }

    /** Builds the page's sections (ContentLoadContinuation kind 4) and shows them. */
    fun load(request: ImportRequest, reset: Boolean) {
        // Cancelled first, because a pending load would otherwise overwrite the sections after the
        // new one.
        loadJob?.cancel()
        loadJob = host.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                // The kind-4 continuation runs on IO; the pair's first element is the sections and
                // its second is the preview items.
                runBody<Pair<*, *>>(ContentLoadContinuation(this@EpisodeList, request, null, 4), this)
            }
            @Suppress("UNCHECKED_CAST")
            sections = result.first as List<Section>
            @Suppress("UNCHECKED_CAST")
            episodes = result.second as List<Item>
            // The whole list is redrawn because the number and order of sections can change.
            rowAdapter.notifyDataSetChanged()
            // The rail's switch item shows once there are two or more lists (BackgroundTask 5).
            val several = withContext(Dispatchers.IO) { runBody<Boolean>(BackgroundTask(this@EpisodeList, null, 5), this) }
            host.findViewById<View>(R.id.nav_switch).visibility = if (several) View.VISIBLE else View.GONE
            // The message shows only when there are no sections.
            messageView.visibility = if (sections.isEmpty()) View.VISIBLE else View.GONE
            // A new playlist or a pending change starts from the top row and the first preview
            // item. changed is cleared so the next plain reload keeps its position.
            if (reset || changed) {
                changed = false
                rowsView.scrollToPosition(0)
                selector.select(0)
            } else {
                // A reload while a card is shown (e.g. after its favourite changed) keeps that card in the panel.
                val shown = detail.item as? Item
                // Otherwise the carousel resumes at the saved index, which select clamps if the
                // preview list shrank: index 7 with 5 items shows item 4.
                if (!detailOpen && shown != null) showDetail(shown, false) else selector.select(index)
            }
        }
    }

    /** Loads one section's cards (ContentLoadContinuation kind 3). */
    fun loadSection(section: Section) {
        host.lifecycleScope.launch {
            val items = withContext(Dispatchers.IO) {
                runBody<List<Item>?>(ContentLoadContinuation(section, this@EpisodeList, null, 3), this)
            }
            // A null result becomes an empty list, so the row counts as loaded and a rebind does
            // not load it again.
            section.items = items ?: emptyList<Item>()
            // The load may finish before the row's bind returns (fast IO): notify after the layout pass.
            rowsView.post {
                // The section is looked up at post time, because a newer load may have replaced
                // the list. A result of -1 means the section is gone, and nothing is notified.
                val position = sections.indexOf(section)
                if (position >= 0) rowAdapter.notifyItemChanged(position)
            }
        }
    }

    /** The pane shows this card's item, re-read first (ContentLoadContinuation kind 5: gone or locked gives nothing). */
    fun showDetail(item: Item, fromCarousel: Boolean) {
        // Set before the job starts, so the pane mode switches even if the item turns out to be
        // gone.
        detailOpen = fromCarousel
        // Only the latest request may fill the pane.
        detailJob?.cancel()
        detailJob = host.lifecycleScope.launch {
            val fresh = withContext(Dispatchers.IO) {
                runBody<Item?>(ContentLoadContinuation(this@EpisodeList, item, null, 5), this)
            } ?: return@launch
            detail.item = fresh
            root.findViewById<TextView>(R.id.detail_title).text = fresh.title
            detail.episodesButton.visibility = if (fresh.type == ItemType.SERIES) View.VISIBLE else View.GONE
            // Details load last, after the title and the episodes button already show the fresh
            // row.
            detail.loadDetails(fresh)
        }
    }

    /** Carousel step: shows preview item i (clamped). */
    fun select(i: Int) {
        // With an empty preview list there is nothing to show, and index stays unchanged.
        if (episodes.isEmpty()) return
        // Clamping: with 5 items, 7 becomes 4 and -1 becomes 0.
        index = i.coerceIn(0, episodes.size - 1)
        showDetail(episodes[index], true)
    }

    /** Focus to the cards of row i. */
    fun moveTo(i: Int) {
        if (sections.isEmpty()) return
        // The row is clamped the same way: 10 with 3 sections gives row 2.
        val row = i.coerceIn(0, sections.size - 1)
        rowsView.scrollToPosition(row)
        // Posted so the holder is looked up after the scroll has laid out the row; a holder that
        // is not a CardRowViewHolder is skipped.
        rowsView.post { (rowsView.findViewHolderForAdapterPosition(row) as? CardRowViewHolder)?.cardsList?.requestFocus() }
    }

    fun lastIndex(): Int = lastRow

    fun toggleFavorite(item: Item) {
        // The handler ignores the value handed to it and calls notifyLibraryChanged instead.
        Closeables.runJob(host, host.lifecycleScope, item, object : Handler2 {
            override fun handle(value: Any?): Any? = AppContainer.app(host).notifyLibraryChanged()
        })
    }

    fun showSearch(visible: Boolean) {
        searchVisible = visible
        // The field and the hint show and hide together.
        searchField.visibility = if (visible) View.VISIBLE else View.GONE
        hideTarget.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            searchField.requestFocus()
            hideJob?.cancel()
            // Each opening cancels the previous hide job and starts a new one, so only one runs.
            hideJob = host.lifecycleScope.launch { SearchHideJob(0, this@EpisodeList)() }
        }
    }

    /** Shows the results for q on the search page. */
    fun show(q: String) {
        pendingQuery = q
        // A blank query is stored but does not switch pages.
        if (q.isBlank()) return
        // If the view stored for SEARCH is not a SearchPage, no text is set and the query stays
        // only in pendingQuery.
        host.switchSection(NavSection.SEARCH)
        (host.sectionViews[NavSection.SEARCH] as? SearchPage)?.queryField?.setText(q)
    }
}

/** The page's rows: one CardRowViewHolder per section (channel rows and poster rows apart). */
class SectionAdapter(private val list: EpisodeList) : RecyclerView.Adapter<CardRowViewHolder>() {
    override fun getItemCount() = list.sections.size

    /**
     * Live sections use view type 1 and the others 0, so channel rows and poster rows never share
     * recycled holders.
     */
    override fun getItemViewType(position: Int) = if (list.sections[position].isLive) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardRowViewHolder(list, LayoutInflater.from(parent.context).inflate(R.layout.row_cards, parent, false), viewType == 1)

    override fun onBindViewHolder(holder: CardRowViewHolder, position: Int) {
        val section = list.sections[position]
        holder.titleView.text = section.label
        val more = section.more
        holder.moreView.visibility = if (more != null) View.VISIBLE else View.GONE
        // The listener is set on every bind, so a recycled holder never keeps an earlier section's
        // action.
        holder.moreView.setOnClickListener { more?.run() }
        @Suppress("UNCHECKED_CAST")
        val items = section.items as List<Item>?
        holder.adapter.submit(items ?: emptyList())
        // Null means not yet loaded: the row shows empty until loadSection fills it, while an
        // empty list counts as loaded.
        if (items == null) list.loadSection(section)
    }
}

/** The preview carousel in the detail pane: auto-advances (SuspendActivityAction.runPeriodic) while nothing is focused. */
class Carousel(private val list: EpisodeList) {
    @JvmField val view: View = list.root.findViewById(R.id.detail)
    /**
     * These getters read the page's state live, so nothing has to keep them in step.
     */
    val autoAdvance: Boolean get() = list.detailOpen
    val items: List<Item> get() = list.episodes
    val page: Int get() = list.index

    fun select(i: Int) = list.select(i)

    /**
     * Wraps around: with 4 items, page 5 shows item 1, and -1 stays -1, which select clamps to 0.
     * An empty list asks for 0, and select returns at once.
     */
    fun showPage(i: Int) = list.select(if (items.isEmpty()) 0 else i % items.size)
}
