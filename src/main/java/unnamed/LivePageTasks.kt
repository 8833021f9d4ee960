package unnamed

import android.content.Context
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.fenvifen.player.app.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** What LiveContentLoader kind 0 reads: the visible groups, the favourite channels and their refs. */
data class SourceEntry(val groups: List<GroupSummary>, val favorites: List<Item>, val refs: Set<*>)

/** The live page's row callbacks: kind 0 previews the focused channel, 1 gives a row's favourite key. */
class LivePageCallback(private val page: LivePage, private val kind: Int) : Handler2 {
    override fun handle(value: Any?): Any? {
        val item = value as Item
        if (kind == 1) return PlaylistDatabase.buildFavoriteRef(item)
        page.previewItem(item, 800L)
        return Unit
    }
}

/**
 * The live page's buttons: kind 0 switches between the favourites and the category picked before,
 * 1 (watch) and 2 (preview frame) open the current channel, 3 toggles its favourite.
 */
class LivePageClickListener(private val page: LivePage, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> if (page.selectedCategory == FavoritesChoice) {
                page.showCategory(page.lastCategory)
            } else {
                page.lastCategory = page.selectedCategory
                page.showCategory(FavoritesChoice)
            }
            3 -> page.current?.let { toggleFavorite(page, it) }
            else -> page.current?.let { page.pick(it) }
        }
    }
}

/** The favourites button sits at the top of the page: UP stops there. */
class StartBackKeyListener : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean =
        keyCode == KeyEvent.KEYCODE_DPAD_UP && event.action == KeyEvent.ACTION_DOWN
}

/** Toggles a channel's favourite on IO, then refreshes the page's marks and favourites. */
fun toggleFavorite(page: LivePage, item: Item) {
    runFavoriteToggle(page.activity, page.activity.lifecycleScope, item, ChannelCallback(page, 2))
}

/** Loads the channels of the picked category, unless another category was picked meanwhile. */
class CategoryLoadTask(
    private val choice: CategoryChoice,
    private val page: LivePage,
    private val catalog: LiveCatalog,
    @Suppress("UNUSED_PARAMETER") store: Any?,
    private val playlistId: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val db = AppContainer.app(page.activity).player
        // A locked category opens after the parental PIN, which unlocks locked categories until the app restarts.
        if (choice is GroupChoice && !db.filterEnabled && catalog.groups.any { it.name == choice.name && it.locked }) {
            ParentalPin.require(page.activity) {
                db.filterEnabled = true
                page.showCategory(choice)
            }
            return
        }
        val items = withContext(Dispatchers.IO) {
            when (choice) {
                FavoritesChoice -> db.listFavorites(1000, playlistId, ItemType.LIVE)
                is GroupChoice -> db.listItemsPage(playlistId, ItemType.LIVE, choice.name, Int.MAX_VALUE, 0)
                else -> db.listItemsPage(playlistId, ItemType.LIVE, null, Int.MAX_VALUE, 0)
            }
        }
        if (page.selectedCategory != choice || page.catalog !== catalog) return
        page.items = items
        page.restoreFocus()
    }
}

/** Shows whether the shown channel is a favourite on its favourite button. */
class LiveItemTask(
    private val page: LivePage,
    private val item: Item,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val db = AppContainer.app(page.activity).player
        val favorite = withContext(Dispatchers.IO) { db.isFavorite(item) }
        if (page.current?.id != item.id) return
        page.favoriteButton.setText(if (favorite) R.string.remove_favorite else R.string.add_favorite)
    }
}

/** Body of the live page's full load (ChannelListLoader). */
class LiveLoadTask(
    private val page: LivePage,
    private val playlist: Playlist,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ChannelListLoader(page, playlist as ImportRequest)()
}

/** Body of the live page's favourites refresh (FavoritesRefreshJob). */
class LiveRefreshTask(
    private val page: LivePage,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = FavoritesRefreshJob(page)()
}

/** Body of the delayed preview start (DelayedLookup). */
class PreviewStartTask(
    private val delayMs: Long,
    private val page: LivePage,
    private val item: Item,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = DelayedLookup(delayMs, page, item)
}

/** The playable address of a channel: xtream placeholders resolved with the playlist's login; null when the playlist is gone. */
fun lookupChannel(page: LivePage, item: Item): String? {
    val playlist = AppContainer.app(page.activity).player.findPlaylist(item.playlistId) ?: return null
    return XtreamApi.resolveStreamUrl(playlist.source, item.url)
}

/** Names a category for the live page's category button. */
object CategoryLabels {
    @JvmStatic
    fun describe(context: Context, choice: CategoryChoice, favoritesRes: Int): String = when (choice) {
        FavoritesChoice -> context.getString(favoritesRes)
        is GroupChoice -> choice.name.ifEmpty { context.getString(R.string.other) }
        else -> context.getString(R.string.all_categories)
    }
}

/** Builds the preview player; the channel's user agent and referrer go with every request. */
object PlayerSupport {
    @JvmStatic
    fun create(context: Context, item: Item, @Suppress("UNUSED_PARAMETER") mode: Int): ExoPlayer {
        val http = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        if (item.userAgent.isNotEmpty()) http.setUserAgent(item.userAgent)
        if (item.referrer.isNotEmpty()) http.setDefaultRequestProperties(mapOf("Referer" to item.referrer))
        return ExoPlayer.Builder(context).setMediaSourceFactory(DefaultMediaSourceFactory(http)).build()
    }
}

/** The preview player a watch job looks after. */
class PlayerHolder(@JvmField val player: ExoPlayer)

/** Hides the preview note once the stream plays; a failed stream is tried once more as HLS, then given up. */
class PreviewListener(
    private val mode: Int,
    private val player: ExoPlayer,
    private val item: Item,
    private val page: LivePage,
    private val url: String,
    private val isHls: Boolean,
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying && page.player === player) page.previewNote.visibility = View.GONE
    }

    override fun onPlayerError(error: PlaybackException) {
        if (page.player !== player) return
        page.releasePreview()
        if (!isHls) page.playPreview(item, url, true, mode) else page.previewNote.visibility = View.VISIBLE
    }
}

/** Gives the preview up when it has not started playing within 15 s. */
class PreviewWatchTask(
    private val holder: PlayerHolder,
    private val page: LivePage,
    @Suppress("UNUSED_PARAMETER") player: ExoPlayer,
    @Suppress("UNUSED_PARAMETER") mode: Int,
    @Suppress("UNUSED_PARAMETER") item: Item,
    @Suppress("UNUSED_PARAMETER") url: String,
    @Suppress("UNUSED_PARAMETER") isHls: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(15000L)
        if (page.player === holder.player && !holder.player.isPlaying) {
            page.releasePreview()
            page.previewNote.visibility = View.VISIBLE
        }
    }
}

/** After a favourite toggle on the live page: refreshes the marks, the favourites and the shown channel. */
class ChannelCallback(private val page: LivePage, @Suppress("UNUSED_PARAMETER") kind: Byte) : Handler2 {
    override fun handle(value: Any?): Any? {
        page.refresh()
        return Unit
    }
}

/** Closeables.runJob: toggles the item's favourite on IO, then hands the new state to done. */
fun runFavoriteToggle(context: Context, scope: CoroutineScope, item: Item, done: Handler2): Job = scope.launch {
    val favorite = withContext(Dispatchers.IO) { AppContainer.app(context).player.toggleFavorite(item) }
    done.handle(favorite)
}

/** The live page's category picker (portrait, no rail): all channels, the favourites, then each group. */
object CategoryPicker {
    @JvmStatic
    fun show(activity: android.app.Activity, catalog: LiveCatalog, selected: Selection, onPick: Handler2) {
        val choices = ArrayList<Selection>()
        val labels = ArrayList<String>()
        choices.add(NoSelection)
        labels.add(activity.getString(R.string.all_categories) + "  (" + catalog.totalCount + ")")
        choices.add(FavoritesSelection)
        labels.add(activity.getString(R.string.favorite_channels) + "  (" + catalog.favoritesCount + ")")
        for (group in catalog.groups) {
            choices.add(FilterValue(group.name))
            labels.add(group.name.ifEmpty { activity.getString(R.string.other) } + "  (" + group.count + ")")
        }
        android.app.AlertDialog.Builder(activity)
            .setTitle(R.string.categories)
            .setSingleChoiceItems(labels.toTypedArray(), choices.indexOf(selected)) { dialog, which ->
                dialog.dismiss()
                onPick.handle(choices[which])
            }
            .show()
    }
}
