/*
 * Drives a live-channel page. bind loads a playlist's catalog in a coroutine, the category adapter
 * and favorites button choose which channels fill the channel list, and choosing a row shows its
 * details and may start a delayed preview in an embedded player. current, catalog, items and
 * selectedCategory are shared by these paths. Each long task keeps its own Job field, so a newer
 * request can cancel the older one. The preview player exists only between playPreview and
 * releasePreview, and onLeave/onVisible carry pendingResume across page switches.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvifen.player.app.MainActivity
import com.fenvifen.player.app.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LivePage(activity: MainActivity) : BasePage(activity, R.layout.page_live) {
  /**
   * groupsView and categoryButton may be absent from the layout, so every use goes through a safe
   * call; updateHeaders also picks the favorites label by whether groupsView exists.
   */
  val groupsView: RecyclerView? = root.findViewById(R.id.groups)
  val categoryButton: TextView? = root.findViewById(R.id.category_button)
  val favoritesButton: TextView = root.findViewById(R.id.favorites_button)
  val channelList: RecyclerView = root.findViewById(R.id.channels)
  val messageView: TextView = root.findViewById(R.id.message)
  val previewView: PlayerView = root.findViewById(R.id.preview)
  val previewNote: TextView = root.findViewById(R.id.preview_note)
  val channelName: TextView = root.findViewById(R.id.channel)
  val channelGroup: TextView = root.findViewById(R.id.channel_group)
  val favoriteButton: Button = root.findViewById(R.id.favorite)

  /**
   * Picking a category in this adapter calls showCategory with the choice.
   */
  val groupAdapter = CategoryAdapter(
    activity,
    true,
    favoritesButton,
    MethodRef(1, this, LivePage::class.java, "showCategory", "showCategory(Lcom/fenvifen/player/app/CategoryChoice;)V", 0, 8)
  )
  /**
   * Activating a row calls pick, and two separate row callbacks both call toggle.
   */
  val channelAdapter = RowAdapter(
    activity.lifecycleScope,
    LivePageCallback(this, 0),
    MethodRef(1, this, LivePage::class.java, "pick", "pick(Lcom/fenvifen/player/app/data/Item;)V", 0, 5),
    MethodRef(1, this, LivePage::class.java, "toggle", "toggle(Lcom/fenvifen/player/app/data/Item;)V", 0, 6),
    MethodRef(1, this, LivePage::class.java, "toggle", "toggle(Lcom/fenvifen/player/app/data/Item;)V", 0, 7),
    LivePageCallback(this, 1),
    2
  )

  /**
   * Both fields go back to AllChannelsChoice only when bind switches to a different playlist id.
   */
  var selectedCategory: CategoryChoice = AllChannelsChoice
  var lastCategory: CategoryChoice = AllChannelsChoice
  var items: List<Item> = emptyList()

  var player: ExoPlayer? = null
  var current: Item? = null
  var catalog: LiveCatalog? = null
  /**
   * playlistId, playlistModified and storeRevision record which playlist version and store
   * revision the catalog was loaded for; bind compares them to choose between a light refresh and
   * a full reload.
   */
  var playlistId = 0L
  var playlistModified = 0L
  var storeRevision = 0

  var pendingResume = false
  var previewStartJob: Job? = null
  var previewJob: Job? = null
  var loadJob: Job? = null
  var refreshJob: Job? = null

  init {
    groupsView?.apply {
      this.layoutManager = LinearLayoutManager(context)
      this.adapter = groupAdapter
      this.itemAnimator = null
    }
    categoryButton?.setOnClickListener(ClickHandler(this, activity, 7))
    favoritesButton.setOnClickListener(LivePageClickListener(this, 0))
    favoritesButton.setOnKeyListener(StartBackKeyListener())
    channelList.apply {
      this.layoutManager = LinearLayoutManager(context)
      this.adapter = channelAdapter
      this.itemAnimator = null
    }
    root.findViewById<View>(R.id.watch).setOnClickListener(LivePageClickListener(this, 1))
    root.findViewById<View>(R.id.preview_frame).setOnClickListener(LivePageClickListener(this, 2))
    favoriteButton.setOnClickListener(LivePageClickListener(this, 3))
  }

  override fun bind(playlist: ImportRequest, force: Boolean) {
    // A full reload is skipped only when it isn't forced, id, updatedAt and the store revision all
    // match, and a catalog is already loaded. For example, the same id with a newer updatedAt
    // reloads but keeps the chosen category.
    if (!force && playlistId == playlist.id && playlistModified == playlist.updatedAt &&
      storeRevision == AppContainer.app(activity).updates.value && catalog != null
    ) {
      refresh()
      return
    }
    val id = playlist.id
    if (playlistId != id) {
      selectedCategory = AllChannelsChoice
      lastCategory = AllChannelsChoice
    }
    playlistId = id
    playlistModified = playlist.updatedAt
    storeRevision = AppContainer.app(activity).updates.value
    // The preview is stopped before current is cleared, so no player keeps running for an item the
    // page no longer holds.
    stopPreview()
    current = null
    catalog = null
    // Both jobs are cancelled so that results from an earlier load or refresh cannot arrive after
    // the new load starts.
    refreshJob?.cancel()
    loadJob?.cancel()
    loadJob = activity.lifecycleScope.launch(block = LiveLoadTask(this, playlist, null))
  }

  override fun onLeave() {
    // Remembers whether a preview was playing, or was already pending, so onVisible can restart it.
    // The player is released while stopped.
    pendingResume = pendingResume || player != null
    stopPreview()
  }

  override fun onVisible() {
    // The flag is cleared even if no item is selected; the resumed preview waits 500 ms before
    // starting.
    if (pendingResume) {
      pendingResume = false
      val item = current
      if (item != null) {
        previewItem(item, 500L)
      }
    }
  }

  fun previewItem(item: Item, delayMs: Long) {
    val selected = current
    // The preview restarts only if nothing is selected, a different id is chosen or no player is
    // running, so choosing the item that is already previewing leaves it playing.
    if (selected == null || selected.id != item.id || player == null) {
      stopPreview()
      showItem(item)
      // When previews are off or the database reports no license, the item is still shown but no
      // player is started.
      if (AppContainer.app(activity).isPreviewEnabled() && AppContainer.app(activity).database.isLicensed()) {
        previewStartJob = activity.lifecycleScope.launch(block = PreviewStartTask(delayMs, this, item, null))
      }
    }
  }

  /**
   * Sets current first, then marks the row, fills the labels and launches a task for the item's
   * details.
   */
  fun showItem(item: Item) {
    current = item
    channelAdapter.setSelectedId(item.id, channelList)
    channelName.text = item.name
    channelGroup.text = item.group
    previewNote.visibility = View.VISIBLE
    previewNote.setText(if (AppContainer.app(activity).isPreviewEnabled()) R.string.preview_hint else R.string.preview_off)
    val selected = current ?: return
    activity.lifecycleScope.launch(block = LiveItemTask(this, selected, null, 4))
  }

  fun updateHeaders() {
    // Does nothing until a catalog is loaded. The favorites button reads like "★  <label>  (3)"
    // for three favorites.
    val request = catalog ?: return
    groupAdapter.setData(request, selectedCategory)
    val favorites = selectedCategory == FavoritesChoice
    val labelRes = if (groupsView != null) R.string.favorite_channels else R.string.favorites_tab
    val string = activity.getString(labelRes)
    val label = "\u2605  " + string + "  (" + request.favoriteCount + ")"
    favoritesButton.text = label
    favoritesButton.isSelected = favorites
    val choice = selectedCategory
    // For a GroupChoice the count comes from the catalog group with the same name, and it is 0 if
    // that group no longer exists; any other choice shows totalCount.
    val count = if (choice is GroupChoice) {
      request.groups.firstOrNull { it.name == choice.name }?.count ?: 0
    } else {
      request.totalCount
    }
    // While favorites are shown, the category button shows the plain categories text without a
    // count.
    val categoryLabel = if (favorites) {
      activity.getString(R.string.categories)
    } else {
      CategoryLabels.describe(activity, selectedCategory, R.string.favorite_channels) + "  (" + count + ")"
    }
    categoryButton?.text = "\u2630  " + categoryLabel + "  \u25be"
  }

  /**
   * Reloads the current item's details and restarts the refresh task, cancelling any earlier one,
   * so at most one refresh job is tracked.
   */
  fun refresh() {
    val item = current
    if (item != null) {
      activity.lifecycleScope.launch(block = LiveItemTask(this, item, null, 4))
    }
    refreshJob?.cancel()
    refreshJob = activity.lifecycleScope.launch(block = LiveRefreshTask(this, null))
  }

  fun releasePreview() {
    previewJob?.cancel()
    // The view lets go of the player before it is released, and player is set to null, which
    // previewItem and onLeave read as "no preview running".
    previewView.player = null
    player?.release()
    player = null
  }

  suspend fun restoreFocus() {
    // The focused row, and whether its star had focus, are read before submit replaces the rows.
    val focusedChild = channelList.focusedChild
    val position = if (focusedChild != null) channelList.getChildAdapterPosition(focusedChild) else 0
    val focused = channelList.findFocus()
    val onStar = focused != null && focused.id == R.id.star
    channelAdapter.submit(items)
    showEmptyMessage(items.size)
    if (focusedChild == null) {
      return
    }
    if (items.isEmpty()) {
      favoritesButton.requestFocus()
      return
    }
    // A stale position is clamped into the new list. With focus on row 7 and 5 new items, the
    // target is row 4; a NO_POSITION of -1 becomes row 0.
    val target = position.coerceIn(0, items.size - 1)
    channelList.scrollToPosition(target)
    // The row may not be laid out yet, so focusing is retried for a short while.
    repeat(20) {
      delay(30L)
      val holder = channelList.findViewHolderForAdapterPosition(target)
      if (holder != null &&
        holder.itemView.findViewById<View>(if (onStar) R.id.star else R.id.row).requestFocus()
      ) {
        return
      }
    }
  }

  fun showCategory(choice: CategoryChoice) {
    // Ignored before the catalog loads. The headers update at once, and the channels load in a
    // task that gets the playlistId captured here.
    val request = catalog ?: return
    selectedCategory = choice
    updateHeaders()
    val store = AppContainer.app(activity).player
    val id = playlistId
    activity.lifecycleScope.launch(block = CategoryLoadTask(choice, this, request, store, id, null))
  }

  fun showEmptyMessage(count: Int) {
    // The message text is set even when the view is hidden, choosing the favorites wording while
    // favorites are selected.
    messageView.visibility = if (count == 0) View.VISIBLE else View.GONE
    messageView.setText(
      if (selectedCategory == FavoritesChoice) R.string.favorite_channels_empty else R.string.nothing_here
    )
  }

  fun playPreview(item: Item, url: String, isHls: Boolean, mode: Int) {
    val mediaPlayer = PlayerSupport.create(activity, item, mode)
    val holder = PlayerHolder(mediaPlayer)
    // A previous watcher job is cancelled so only the newest player is watched.
    previewJob?.cancel()
    previewJob = activity.lifecycleScope.launch(
      block = PreviewWatchTask(holder, this, mediaPlayer, mode, item, url, isHls, null)
    )
    player = mediaPlayer
    previewView.player = mediaPlayer
    mediaPlayer.addListener(PreviewListener(mode, mediaPlayer, item, this, url, isHls))
    val mediaItem = MediaItem.Builder()
      .setUri(url)
      .setMimeType(if (isHls) "application/x-mpegURL" else null)
      .build()
    mediaPlayer.setMediaItem(mediaItem)
    // playWhenReady is set before prepare, so playback begins as soon as the stream is ready.
    mediaPlayer.playWhenReady = true
    mediaPlayer.prepare()
  }

  fun stopPreview() {
    // A delayed start that has not yet run is cancelled as well as any running player, then the
    // preview hint text is restored.
    previewStartJob?.cancel()
    releasePreview()
    previewNote.visibility = View.VISIBLE
    previewNote.setText(if (AppContainer.app(activity).isPreviewEnabled()) R.string.preview_hint else R.string.preview_off)
  }

  fun pick(item: Item) {
    // onLeave stops the preview. Enabled previews also mark a resume, so the current item previews
    // again on return.
    onLeave()
    val resume = pendingResume
    pendingResume = resume || AppContainer.app(activity).isPreviewEnabled()
    // The item opens with a flag telling whether it was chosen from favorites.
    UiHelpers.openItem(activity, item, selectedCategory == FavoritesChoice)
  }
}
