/*
 * Drives a detail panel for one selected Episode: its play, favourite and episodes buttons, its
 * poster and backdrop images, and its meta, plot and cast texts. loadDetails reads the detail
 * state on IO and applies the button labels. It then takes details from detailCache or, after a
 * short wait, from resolveDetails, and fills the texts and backdrop. resolveDetails keeps
 * in-flight loads in pendingLoads by item id, so concurrent callers for one id share a single
 * Deferred. openDetail and playItem act on the mutable item field, which must be set before either
 * is called.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.fenvifen.player.app.App
import com.fenvifen.player.app.DetailActivity
import com.fenvifen.player.app.MainActivity
import com.fenvifen.player.app.R
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DetailController(
    val activity: MainActivity,
    val view: View,
) {
    /**
     * Null makes openDetail and playItem return without doing anything.
     */
    var item: Episode? = null
    var playJob: Job? = null
    /**
     * Kept so playItem starts no second episode load while one is still active.
     */
    var episodesJob: Job? = null
    @JvmField val scope = activity.lifecycleScope
    val app = activity.application as App
    @JvmField val playButton: Button = view.findViewById(R.id.play)
    @JvmField val favoriteButton: Button = view.findViewById(R.id.favorite)
    @JvmField val episodesButton: Button = view.findViewById(R.id.episodes)
    val posterView: ImageView = view.findViewById(R.id.poster)
    val backdropView: ImageView = view.findViewById(R.id.backdrop)
    /**
     * Keyed by item id; checked by loadDetails and resolveDetails before any fetch starts.
     */
    val detailCache = LruMap<Long, Product>(16, 0.75f, true, 2)
    /**
     * In-flight detail loads by item id: the first caller creates the Deferred and later callers
     * for the same id await it.
     */
    val pendingLoads = HashMap<Long, Deferred<Product?>>()
    var showPlot = true
    var showCast = true
    val host get() = activity
    val anchor get() = favoriteButton
    val statusText: TextView get() = view.findViewById(R.id.meta)

    /** Provider details on the calling thread (IO); null without a details key or on failure. */
    fun fetchDetails(item: Episode): Product? =
        if (item.detailsKey.isEmpty()) null else runCatching { fetchInfo(activity, item) }.getOrNull()

    /** Favourite button (CacheUpdateCoroutine mode 1): toggles it on IO and returns the new state. */
    fun fetchItem(item: Episode): DetailState {
        // The argument must really be an Item, or the cast throws ClassCastException before
        // anything is toggled.
        app.player.toggleFavorite(item as Item)
        // The state is read after the toggle, so its favourite flag is the new one.
        return app.detailState(item)
    }

    /** After a favourite change: the library views reload. */
    fun select(item: Episode) = AppContainer.app(activity).notifyLibraryChanged()

    /** Play on a series: the episode to watch, loading the series first when it has none. */
    suspend fun loadEpisodes(item: Episode) = LoadingStateUpdater(this, item as Item).run()

    /** Details exist only for movies and series with a URL; concurrent requests share one load. */
    suspend fun resolveDetails(item: Episode): Product? {
        // A cache hit returns at once, before the URL and type checks.
        detailCache[item.id]?.let { return it }
        if (item.url.isEmpty() ||
            (item.type != ItemType.MOVIE && item.type != ItemType.SERIES)
        ) return null

        val id = item.id
        return pendingLoads.getOrPut(id) {
            // Started in the activity's lifecycleScope, not the caller's scope, so cancelling one
            // waiting caller stops only its await and leaves the shared load running.
            scope.async {
                // Only non-null results are cached; the id leaves pendingLoads when the load ends.
                cacheUpdateCoroutine(this@DetailController, item as Item, 0) as Product?
            }
        }.await()
    }

    suspend fun loadDetails(item: Episode) {
        // Labels are applied before any detail fetch, so the buttons update even when the function
        // returns early below.
        val state = withContext(Dispatchers.IO) { app.detailState(item) }
        applyState(state)
        if (state.stale) return
        val current = state.item
        if (current.type == ItemType.LIVE) return

        var loaded = detailCache[current.id]
        if (loaded == null) {
            // Wait briefly before fetching details that are not cached yet.
            delay(350)
            // A null result ends the call here, and the meta, plot and cast views keep whatever
            // they showed before.
            loaded = resolveDetails(current) ?: return
            // The state is read again after the wait and fetch, so the labels catch changes made
            // meanwhile; it is read for the argument, not for state.item.
            applyState(withContext(Dispatchers.IO) { app.detailState(item) })
        }

        view.findViewById<TextView>(R.id.meta).text = loaded.formatMeta(current.meta)
        // If showPlot is true and the plot is empty, the no_details string is shown; if showPlot
        // is false, the empty string hides the view.
        setTextOrHide(R.id.plot, if (showPlot) loaded.plot.ifEmpty {
            activity.getString(R.string.no_details)
        } else "")
        setTextOrHide(R.id.cast, if (showCast) loaded.cast else "")
        // When the details have no backdrop, the item's poster URL is used instead.
        LogoLoader.loadImage(backdropView, loaded.backdrop.ifEmpty { current.posterUrl }, null)
    }

    fun applyState(state: DetailState) {
        favoriteButton.setText(if (state.favorite) R.string.remove_favorite else R.string.add_favorite)
        playButton.text = formatPlayLabel(activity, state.progress)
    }

    fun openDetail() {
        val current = item ?: return
        val parentId = current.parentId
        // An episode with a positive parentId opens the parent's DetailActivity instead, passing
        // the id as the "item" extra.
        if (current.type == ItemType.EPISODE && parentId > 0) {
            activity.startActivity(Intent(activity, DetailActivity::class.java).putExtra("item", parentId))
            return
        }
        navigate(activity, current)
    }

    fun playItem() {
        val current = item ?: return
        if (current.type != ItemType.SERIES) {
            play(activity, current, false)
            return
        }

        val job = episodesJob
        // A new load starts only when there is no earlier job or it has finished, so repeated taps
        // during a load are ignored.
        if (job == null || !job.isActive) episodesJob = scope.launch { loadEpisodes(current) }
    }

    fun setTextOrHide(id: Int, text: String) {
        val textView = view.findViewById<TextView>(id)
        textView.text = text
        // GONE rather than INVISIBLE, so an empty field takes no layout space.
        textView.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }
}
