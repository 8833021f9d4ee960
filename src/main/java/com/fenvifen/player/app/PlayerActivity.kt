/*
 * Plays one item at a time in a media3 ExoPlayer that is built anew for every start, retry,
 * quality-independent restart or audio change, and released on stop. onCreate reads the item id
 * and hands loading to playerLoadCoroutine. startPlayback resets the per-item state and launches
 * PlayerNavCoroutine; resolveStream yields the url and HLS flag, and startPlayer either builds the
 * player through createPlayer or, while stopped, parks the start in the stop fields for onStart.
 * onStop snapshots the player, releases it and keeps the progress-saving job for the later
 * restart. The menu, channel panel and next card share backCallback, which is enabled only while
 * one of them shows.
 */
package com.fenvifen.player.app

import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.audio.AudioCapabilities
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActionClickListener
import unnamed.BaseActivity
import unnamed.ChannelListLoader2
import unnamed.DelayedPlaybackStarter
import unnamed.DispatchTask
import unnamed.Episode
import unnamed.Item
import unnamed.ItemType
import unnamed.PanelAdapter
import unnamed.PanelEntry
import unnamed.PlayerActionTask
import unnamed.PlayerEventListener
import unnamed.PlayerNavCoroutine
import unnamed.PlaylistDatabase
import unnamed.TrackSelection
import unnamed.XtreamApi
import unnamed.navigateEpisode
import unnamed.showNextCard

/**
 * The player screen: plays the item of the "item" extra ("restart" starts it at 0) in a media3
 * ExoPlayer, with the live channel panel, the overlay menu, the next-episode card and the error box.
 */
class PlayerActivity : BaseActivity() {
    companion object {
        /** View ids of the overlay buttons, indexed by their PlayerActionTask id. */
        @JvmField
        val MENU_IDS = intArrayOf(
            R.id.menu_settings, R.id.menu_close, R.id.menu_channels, R.id.error_retry, R.id.error_close,
            R.id.menu_prev, R.id.menu_next, R.id.next_card, R.id.error_channels, R.id.menu_favorites,
            R.id.menu_button, R.id.menu_restart, R.id.zap_prev, R.id.zap_next, R.id.channels_button,
            R.id.menu_info, R.id.menu_aspect, R.id.menu_quality, R.id.menu_audio,
        )
        /**
         * ASPECTS and ASPECT_NAMES are parallel arrays indexed by aspectIndex, so cycleAspect goes
         * fit, zoom, fill and back to fit; both must keep the same order and length.
         */
        private val ASPECTS = intArrayOf(
            AspectRatioFrameLayout.RESIZE_MODE_FIT, AspectRatioFrameLayout.RESIZE_MODE_ZOOM,
            AspectRatioFrameLayout.RESIZE_MODE_FILL,
        )
        private val ASPECT_NAMES = intArrayOf(R.string.aspect_fit, R.string.aspect_zoom, R.string.aspect_fill)
    }

    /**
     * Holds the vv that createPlayer wraps around the current ExoPlayer; null while no player
     * exists, which onStart, getPosition, retryStream and releasePlayer test before touching it.
     */
    @JvmField var player: unnamed.vv? = null
    lateinit var playerView: PlayerView
    @JvmField var currentItem: Episode? = null
    /**
     * Empty until the current item's stream is resolved; startPlayback clears it, onStart resolves
     * again while it is empty, and seekTo does nothing until it is set.
     */
    @JvmField var streamUrl: String = ""
    /**
     * Set by startPlayer from the .m3u8 path check; createPlayer then gives the media item the HLS
     * mime type.
     */
    @JvmField var useHlsMime = false
    @JvmField var retriedStream = false
    @JvmField var retryJob: Job? = null
    /** The 10 s job that records the item as played (PlayerNavCoroutine kind 0). */
    @JvmField var recordJob: Job? = null
    @JvmField var switchJob: Job? = null
    @JvmField var nextCardJob: Job? = null
    /**
     * Reset to 0 by startPlayback, so errors are counted per item.
     */
    @JvmField var errorCount = 0
    /** elapsedRealtime of the last planned retry. */
    @JvmField var lastRetryAt = 0L
    /** The player has been READY once. */
    @JvmField var wasReady = false
    /** Live restarts in a row. */
    @JvmField var retryCount = 0
    /**
     * Reset to 0 for every new item by startPlayback.
     */
    @JvmField var playStartTime = 0L
    /** Id of the item last recorded as played. */
    @JvmField var playedItemId = 0L
    /**
     * Starts disabled, so back behaves normally until an overlay calls setActive(true).
     */
    @JvmField val backCallback = OverlayBackCallback(this)
    lateinit var banner: View
    lateinit var errorBox: View
    lateinit var nextCard: View
    @JvmField var nextItem: Episode? = null
    /** Set when an episode started by itself after the countdown; any key clears it. */
    @JvmField var autoStarted = false
    /**
     * The music stream volume captured only when playNext starts an episode by itself.
     */
    @JvmField var savedVolume = 0
    @JvmField var favoriteItems: List<Episode> = emptyList()
    /**
     * Taken from the "favorites" extra; prepareChannel passes it on to ChannelListLoader2.
     */
    @JvmField var amongFavorites = false
    /**
     * For episodes, showGroup filters this list by season instead of querying the database.
     */
    @JvmField var allItems: List<Episode> = emptyList()
    @JvmField var channelList: List<PanelEntry> = emptyList()
    /**
     * Index of the selected group in channelList; showGroup uses it to drop loads for a group that
     * is no longer selected.
     */
    @JvmField var panelIndex = 0
    lateinit var channels: PanelAdapter

    private lateinit var menu: View
    private lateinit var channelPanel: View
    private lateinit var groupsView: RecyclerView
    private lateinit var channelsView: RecyclerView
    private lateinit var groupsAdapter: PanelAdapter
    private var panelItems: List<Episode> = emptyList()
    private var aspectIndex = 0
    /** Start position of the next startPlayer: -1 reads the saved position of the item. */
    private var startPosition = 0L
    private var playJob: Job? = null
    private var bannerJob: Job? = null
    private var panelJob: Job? = null
    private var stopJob: Job? = null
    /**
     * Snapshot that onStart hands to DelayedPlaybackStarter: filled by onStop from the live
     * player, or by startPlayer when a stream resolves while the activity is stopped.
     */
    private var stopPosition = 0L
    private var stopIndex = 0
    private var stopPlayWhenReady = true

    private fun app(): App = application as App

    private fun db(): PlaylistDatabase = app().getPlayer()

    /**
     * FLAG_KEEP_SCREEN_ON is added here and again for every player in createPlayer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_player)
        playerView = findViewById(R.id.player_view)
        banner = findViewById(R.id.banner)
        errorBox = findViewById(R.id.error_box)
        nextCard = findViewById(R.id.next_card)
        menu = findViewById(R.id.menu)
        channelPanel = findViewById(R.id.channel_panel)
        groupsView = findViewById(R.id.panel_groups)
        channelsView = findViewById(R.id.panel_channels)
        // The first callback opens the group at the clicked index with focus; the second shows
        // that group's label in the banner by calling showBanner through DispatchTask.
        groupsAdapter = PanelAdapter({ showGroup(it, 0, true) }, { position ->
            channelList.getOrNull(position)?.let {
                DispatchTask(1, this, PlayerActivity::class.java, "showBanner", "(Ljava/lang/String;)V", 0, 12)
                    .handle(panelLabel(it))
            }
        })
        // Picking a channel calls startPlayback(Episode, Boolean) through DispatchTask with the
        // item at that position; positions past panelItems are ignored.
        channels = PanelAdapter({ position ->
            panelItems.getOrNull(position)?.let {
                DispatchTask(1, this, PlayerActivity::class.java, "startPlayback", "(Lunnamed/Episode;Z)V", 0, 11)
                    .handle(it)
            }
        }, {})
        groupsView.layoutManager = LinearLayoutManager(this)
        groupsView.adapter = groupsAdapter
        channelsView.layoutManager = LinearLayoutManager(this)
        channelsView.adapter = channels
        // The index into MENU_IDS is the action byte PlayerActionTask receives, so inserting an id
        // shifts every later action; ids missing from the layout return null and get no listener.
        for (action in MENU_IDS.indices) {
            findViewById<View?>(MENU_IDS[action])
                ?.setOnClickListener(ActionClickListener(PlayerActionTask(this, action.toByte()), 1))
        }
        onBackPressedDispatcher.addCallback(this, backCallback)
        amongFavorites = intent.getBooleanExtra("favorites", false)
        val itemId = intent.getLongExtra("item", 0L)
        // Loading runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch { unnamed.playerLoadCoroutine(this@PlayerActivity, itemId) }
    }

    override fun onStart() {
        super.onStart()
        // Three cases: nothing loaded yet or a player still alive returns; an unresolved item is
        // resolved again; a resolved stream restarts from the stop snapshot.
        val item = currentItem ?: return
        if (player != null) return
        if (streamUrl.isEmpty()) {
            prepareChannel(item)
        } else {
            // stopJob is read before launching, since the launched block runs later when the field
            // may have changed.
            val job = stopJob
            // Dispatched after onStart returns, once the lifecycle is STARTED.
            lifecycleScope.launch(Dispatchers.Main) {
                DelayedPlaybackStarter(job, this@PlayerActivity, item as Item, stopPosition, stopIndex, stopPlayWhenReady).run()
            }
        }
    }

    override fun onStop() {
        // The snapshot is taken before releasePlayer, which sets player to null; live items store
        // C.TIME_UNSET so the restart skips the seek in createPlayer.
        player?.exo?.let {
            stopPosition = if (isLive()) C.TIME_UNSET else it.currentPosition
            stopIndex = it.currentMediaItemIndex
            stopPlayWhenReady = it.playWhenReady
        }
        // Keeps the progress-saving job releasePlayer returns so the later start can be given it.
        stopJob = releasePlayer()
        super.onStop()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key presses are handled; any press first clears autoStarted, and "free" means no
        // menu, panel, next card or error box shows.
        if (event.action == KeyEvent.ACTION_DOWN) {
            autoStarted = false
            val free = !isOverlayVisible() && errorBox.visibility != View.VISIBLE
            when (event.keyCode) {
                // MENU is always consumed: it toggles between the menu and no overlay.
                KeyEvent.KEYCODE_MENU -> {
                    if (isOverlayVisible()) hideOverlays() else showMenu()
                    return true
                }
                // Channel keys zap only for live items with nothing shown; CHANNEL_UP counts as
                // forward, whereas among the arrows DPAD_DOWN is forward.
                KeyEvent.KEYCODE_CHANNEL_UP, KeyEvent.KEYCODE_CHANNEL_DOWN -> if (free && isLive()) {
                    zapChannel(event.keyCode == KeyEvent.KEYCODE_CHANNEL_UP)
                    return true
                }
                // Arrow keys zap only while the player controller is not fully visible, so they
                // still move focus inside the controller; unhandled keys reach super.
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN ->
                    if (free && isLive() && !playerView.isControllerFullyVisible) {
                        zapChannel(event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                        return true
                    }
                KeyEvent.KEYCODE_DPAD_LEFT -> if (free && isLive() && !playerView.isControllerFullyVisible) {
                    showChannelList(false)
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        autoStarted = false
    }

    fun isLive(): Boolean = currentItem?.type == ItemType.LIVE

    /**
     * The error box is not counted, so dispatchKeyEvent checks it separately.
     */
    fun isOverlayVisible(): Boolean =
        menu.visibility == View.VISIBLE || channelPanel.visibility == View.VISIBLE || nextCard.visibility == View.VISIBLE

    /** Position of the running player, 0 without one. */
    fun getPosition(): Long = player?.exo?.currentPosition ?: 0L

    /** Loads the item's panel data and starts it (resumed unless "restart" was asked). */
    fun prepareChannel(item: Episode) {
        // Resumes unless the intent carries "restart"; only live items and episodes then load the
        // panel, replacing any earlier panel load.
        startPlayback(item, !intent.getBooleanExtra("restart", false))
        if (item.type != ItemType.LIVE && item.type != ItemType.EPISODE) return
        panelJob?.cancel()
        panelJob = lifecycleScope.launch { ChannelListLoader2(item as Item, this@PlayerActivity, amongFavorites).load() }
    }

    /** Plays another item: resolves its stream, then starts it at its saved position when [resume]. */
    fun startPlayback(item: Episode, resume: Boolean) {
        // The old player is released before currentItem changes, so its progress is saved under
        // the previous item's url.
        releasePlayer()
        clearNextCard()
        errorBox.visibility = View.GONE
        currentItem = item
        streamUrl = ""
        retriedStream = false
        errorCount = 0
        retryCount = 0
        wasReady = false
        playStartTime = 0L
        // -1 makes resolveStream look up the saved position; a live item or resume false starts at
        // 0, e.g. playNext always starts the next episode from the beginning.
        startPosition = if (resume && item.type != ItemType.LIVE) -1L else 0L
        showBanner(item.title)
        // Cancelling the previous job keeps a slow earlier resolution from starting a stale item.
        playJob?.cancel()
        playJob = lifecycleScope.launch(block = PlayerNavCoroutine(this, item, null, 2))
    }

    /** The stream url of [item] (xtream: urls resolved with the playlist's login) and whether it is HLS. */
    fun resolveStream(item: Episode): Pair<String, Boolean>? {
        var url = item.url
        // An xtream: url needs its playlist's source; a missing playlist or an empty resolved url
        // gives null.
        if (url.startsWith("xtream:")) {
            val request = db().findPlaylist(item.playlistId)?.source ?: return null
            url = XtreamApi.resolveStreamUrl(request, url)
        }
        if (url.isEmpty()) return null
        // The saved position is looked up by the item's stored url, not the resolved one, matching
        // the key releasePlayer saves under.
        if (startPosition < 0) startPosition = db().getResumePosition(item.url)
        // Only the url path is tested, case-insensitively, so a path ending in /index.M3U8
        // followed by a query string still counts as HLS.
        return url to Uri.parse(url).path.orEmpty().endsWith(".m3u8", ignoreCase = true)
    }

    /** Starts the resolved [streamUrl] of [item]. */
    fun startPlayer(item: Episode, isHls: Boolean, quality: TrackSelection, playWhenReady: Boolean) {
        useHlsMime = isHls
        // streamUrl must already be set because createPlayer reads it; a -1 left unresolved is
        // clamped to 0.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // Resolved while stopped: onStart starts it.
            stopPosition = startPosition.coerceAtLeast(0L)
            stopIndex = 0
            stopPlayWhenReady = playWhenReady
            return
        }
        createPlayer(item, startPosition.coerceAtLeast(0L), 0, playWhenReady, quality)
    }

    /** Starts the already resolved stream of [item] again at [position]. */
    fun startPlayback(item: Episode, position: Long, index: Int, playWhenReady: Boolean) {
        // Unlike startPlayer, this takes the quality from the app's stored setting.
        createPlayer(item, position, index, playWhenReady, app().getQuality())
    }

    /** Builds a new player for [item] at [position] plus [offset] (after an audio change or a retry plan). */
    fun seekTo(item: Episode, position: Long, offset: Long) {
        if (streamUrl.isEmpty()) return
        // Live items get C.TIME_UNSET so createPlayer skips the seek; otherwise e.g. position
        // 30000 with offset -5000 seeks to 25000, and a negative sum clamps to 0.
        createPlayer(item, if (item.type == ItemType.LIVE) C.TIME_UNSET else (position + offset).coerceAtLeast(0L),
            0, true, app().getQuality())
    }

    private fun createPlayer(item: Episode, position: Long, index: Int, playWhenReady: Boolean, quality: TrackSelection) {
        // Releasing first keeps at most one player alive and saves the previous one's progress.
        releasePlayer()
        val prefs = app().getPreferences()
        val stereo = prefs.getBoolean("stereo", false)
        // With the "stereo" setting the audio sink uses the library's default audio capabilities
        // instead of the capabilities the output device reports.
        val renderers = object : DefaultRenderersFactory(this) {
            override fun buildAudioSink(context: android.content.Context, floatOutput: Boolean, playbackParams: Boolean): AudioSink? =
                if (!stereo) super.buildAudioSink(context, floatOutput, playbackParams)
                else DefaultAudioSink.Builder(context).setAudioCapabilities(AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES).build()
        }
        // Cross-protocol redirects are followed; the user agent and Referer header are set only
        // when the item has them.
        val http = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        if (item.userAgent.isNotEmpty()) http.setUserAgent(item.userAgent)
        if (item.referrer.isNotEmpty()) http.setDefaultRequestProperties(mapOf("Referer" to item.referrer))
        // Passing true to setAudioAttributes lets the player handle audio focus itself.
        val exo = ExoPlayer.Builder(this, renderers)
            .setMediaSourceFactory(DefaultMediaSourceFactory(DefaultDataSource.Factory(this, http)))
            .setAudioAttributes(AudioAttributes.DEFAULT, true)
            .build()
        val parameters = exo.trackSelectionParameters.buildUpon()
        // Only height is capped: with maxHeight 720, taller video tracks are excluded whatever
        // their width; 0 leaves the default selection.
        if (quality.maxHeight > 0) parameters.setMaxVideoSize(Int.MAX_VALUE, quality.maxHeight.toInt())
        // Subtitle setting 0 keeps the defaults, 1 disables text tracks, 2 enables them with the
        // stored preferred language.
        when (prefs.getInt("subtitles", 0)) {
            1 -> parameters.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
            2 -> parameters.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                .setPreferredTextLanguage(prefs.getString("subtitle_language", null))
        }
        exo.trackSelectionParameters = parameters.build()
        val engine = unnamed.vv(exo)
        player = engine
        exo.addListener(PlayerEventListener(this))
        playerView.player = exo
        playerView.useController = true
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val mediaItem = MediaItem.Builder().setUri(streamUrl)
            .setMimeType(if (useHlsMime) MimeTypes.APPLICATION_M3U8 else null).build()
        exo.setMediaItem(mediaItem)
        // The seek happens only for a positive, set position; otherwise playback begins at the
        // default position, the live edge for live streams.
        if (position != C.TIME_UNSET && position > 0L) exo.seekTo(index, position)
        exo.playWhenReady = playWhenReady
        exo.prepare()
    }

    /** Saves [quality] as the "quality" preference and caps the running player's video height by it. */
    fun applyQuality(quality: TrackSelection) {
        // The quality is saved even without a player, so the next createPlayer that reads it
        // applies it.
        app().getPreferences().edit().putInt("quality", quality.ordinal).apply()
        val exo = player?.exo ?: return
        val parameters = exo.trackSelectionParameters.buildUpon()
        if (quality.maxHeight > 0) parameters.setMaxVideoSize(Int.MAX_VALUE, quality.maxHeight.toInt())
        else parameters.clearVideoSizeConstraints()
        exo.trackSelectionParameters = parameters.build()
    }

    /** Releases the player; the returned job stores the progress of a movie or episode. */
    fun releasePlayer(): Job? {
        val engine = player ?: return null
        val exo = engine.exo
        val item = currentItem
        // Position and duration are read before release, as the player is not queried afterwards.
        val position = exo.currentPosition
        val duration = exo.duration
        // The retry, switch and record jobs are cancelled so none of them acts on the released
        // player.
        retryJob?.cancel()
        switchJob?.cancel()
        recordJob?.cancel()
        exo.release()
        player = null
        playerView.player = null
        // No progress is saved for live items, an unknown duration or no current item; then null
        // is returned.
        if (item == null || item.type == ItemType.LIVE || duration == C.TIME_UNSET) return null
        val database = db()
        // The save runs on the app's scope rather than the activity's, so it outlives the stop
        // that started it.
        return app().scope.launch(Dispatchers.IO) { database.saveProgress(position, duration, item.url) }
    }

    /** Prepares the live stream again, as a retried one (a second failure falls back to .ts). */
    fun retryStream() {
        val engine = player ?: return
        retriedStream = true
        // The same player is reused: it jumps to the default position and prepares again.
        engine.exo.seekToDefaultPosition()
        engine.exo.prepare()
    }

    fun restartPlayback() {
        val item = currentItem ?: return
        hideOverlays()
        // Goes through a full startPlayback with resume true, so a movie or episode resumes at its
        // saved position rather than at 0.
        startPlayback(item, true)
    }

    fun skipEpisode(forward: Boolean) {
        val item = currentItem ?: return
        hideOverlays()
        // Unlike zapChannel, skipping an episode first hides the overlays.
        lifecycleScope.launch { navigateEpisode(item, forward) }
    }

    fun zapChannel(forward: Boolean) {
        val item = currentItem ?: return
        lifecycleScope.launch { navigateEpisode(item, forward) }
    }

    /** Shows the next-episode card after the end of an episode ([auto]: with the countdown). */
    fun showNextEpisodeCard(auto: Boolean) {
        val item = currentItem ?: return
        // A running countdown is cancelled before the card is shown again.
        nextCardJob?.cancel()
        lifecycleScope.launch { showNextCard(item, auto) }
    }

    /** Plays the episode of the next card: [auto] when it starts by itself after the countdown. */
    fun playNext(auto: Boolean) {
        // The next item is captured before clearNextCard sets nextItem to null.
        val next = nextItem ?: return
        clearNextCard()
        autoStarted = auto
        if (auto) savedVolume = getSystemService(AudioManager::class.java).getStreamVolume(AudioManager.STREAM_MUSIC)
        startPlayback(next, false)
    }

    fun clearNextCard() {
        nextCardJob?.cancel()
        nextCardJob = null
        nextItem = null
        if (nextCard.visibility == View.VISIBLE) {
            nextCard.visibility = View.GONE
            // The back callback is recomputed only when the card was showing, so another open
            // overlay keeps it enabled.
            backCallback.setActive(isOverlayVisible())
        }
    }

    fun showBanner(text: String) {
        (banner as TextView).text = text
        banner.visibility = View.VISIBLE
        updateZapVisibility()
        bannerJob?.cancel()
        // Any earlier hide task is cancelled, so each new text gets the full display time.
        bannerJob = lifecycleScope.launch { unnamed.BannerHideTask(this@PlayerActivity, 0).run() }
    }

    fun showError(text: String) {
        bannerJob?.cancel()
        banner.visibility = View.GONE
        hideOverlays()
        playerView.hideController()
        // Overlays and the controller are hidden first and focus goes to retry, so the remote
        // lands on the error box.
        findViewById<TextView>(R.id.error_text).text = getString(R.string.playback_error, text)
        errorBox.visibility = View.VISIBLE
        findViewById<View>(R.id.error_retry).requestFocus()
        updateZapVisibility()
    }

    /** Zap and channel buttons show for live streams while no banner covers them. */
    fun updateZapVisibility() {
        // The zap and channel buttons are hidden while the banner shows and reappear when
        // updateZapVisibility runs again.
        val visibility = if (isLive() && banner.visibility != View.VISIBLE) View.VISIBLE else View.GONE
        for (id in intArrayOf(R.id.zap_prev, R.id.zap_next, R.id.channels_button)) {
            findViewById<View>(id).visibility = visibility
        }
    }

    fun showMenu() {
        val item = currentItem
        // A null item counts as neither episode nor live, so only restart stays as the focus
        // target.
        val episode = item?.type == ItemType.EPISODE
        val live = item?.type == ItemType.LIVE
        findViewById<View>(R.id.menu_prev).visibility = if (episode) View.VISIBLE else View.GONE
        findViewById<View>(R.id.menu_next).visibility = if (episode) View.VISIBLE else View.GONE
        findViewById<View>(R.id.menu_channels).visibility = if (live || episode) View.VISIBLE else View.GONE
        findViewById<View>(R.id.menu_favorites).visibility = if (live) View.VISIBLE else View.GONE
        channelPanel.visibility = View.GONE
        playerView.hideController()
        menu.visibility = View.VISIBLE
        findViewById<View>(if (live || episode) R.id.menu_channels else R.id.menu_restart).requestFocus()
        backCallback.setActive(true)
    }

    /**
     * The error box is left as it is.
     */
    fun hideOverlays() {
        menu.visibility = View.GONE
        channelPanel.visibility = View.GONE
        clearNextCard()
        backCallback.setActive(false)
    }

    fun cycleAspect() {
        aspectIndex = (aspectIndex + 1) % ASPECTS.size
        playerView.resizeMode = ASPECTS[aspectIndex]
        showBanner(getString(ASPECT_NAMES[aspectIndex]))
    }

    /** Opens the channel (or episode) panel at the current item; [favoritesOnly] opens the favourites. */
    fun showChannelList(favoritesOnly: Boolean) {
        val item = currentItem ?: return
        // Only live items and episodes have a panel; other types return without showing it.
        if (item.type != ItemType.LIVE && item.type != ItemType.EPISODE) return
        menu.visibility = View.GONE
        playerView.hideController()
        channelPanel.visibility = View.VISIBLE
        backCallback.setActive(true)
        panelJob?.cancel()
        panelJob = lifecycleScope.launch { ChannelListLoader2(item as Item, this@PlayerActivity, favoritesOnly).load() }
    }

    /** Shows the groups with [panelIndex] selected and its items with [position] selected. */
    fun showPanel(position: Int) {
        // A negative panelIndex or position, e.g. -1 when the current item is not in the list, is
        // clamped to 0 for scrolling.
        groupsAdapter.setData(channelList.map { panelLabel(it) }, emptyList(), panelIndex)
        groupsView.scrollToPosition(panelIndex.coerceAtLeast(0))
        showGroup(panelIndex, position.coerceAtLeast(0), false)
    }

    private fun panelLabel(entry: PanelEntry): String = when {
        // For episodes the label is the season number, and a non-numeric label shows as season 0;
        // a null label elsewhere means favourites or history.
        currentItem?.type == ItemType.EPISODE -> getString(R.string.panel_season, entry.label?.toIntOrNull() ?: 0)
        entry.label != null -> entry.label!!
        entry.favorite -> getString(R.string.panel_favorites)
        else -> getString(R.string.panel_history)
    }

    private fun showGroup(index: Int, position: Int, focus: Boolean) {
        val entry = channelList.getOrNull(index) ?: return
        val item = currentItem ?: return
        // panelIndex is set before loading so that a slower load for an earlier group is dropped
        // after it returns: moving from group 2 to 3 before 2 answers discards 2's result.
        panelIndex = index
        groupsAdapter.setCurrent(index)
        lifecycleScope.launch {
            val items: List<Episode> = when {
                // Episodes are filtered in memory by season; a label lists one page of up to
                // 100000 items; no label shows favourites or the playlist's history.
                item.type == ItemType.EPISODE -> allItems.filter { it.season.toString() == entry.label }
                entry.label != null -> withContext(Dispatchers.IO) {
                    db().listItemsPage(item.playlistId, item.type, entry.label, 100000, 0)
                }
                entry.favorite -> favoriteItems
                else -> withContext(Dispatchers.IO) { db().listHistory(item.playlistId) }
            }
            if (panelIndex != index) return@launch
            panelItems = items
            // The current item is marked by id; indexOfFirst gives -1 when it is not in this
            // group.
            channels.setData(items.map { it.title }, items.map { it.id }, items.indexOfFirst { it.id == item.id })
            if (focus || channelPanel.visibility == View.VISIBLE) scrollPanelToCurrent(position)
        }
    }

    fun scrollPanelToCurrent(position: Int) {
        channelsView.scrollToPosition(position)
        // Focus is requested after a post, so the view holder exists once the scroll has laid out.
        channelsView.post { channelsView.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus() }
    }

    /** The item whose sheet the info action shows: an episode's series, else the item. */
    fun findItem(item: Episode): Episode =
        if (item.parentId > 0L) db().findItemById(item.parentId) ?: item else item

    /** Back closes the overlays while one shows. */
    class OverlayBackCallback(private val activity: PlayerActivity) : OnBackPressedCallback(false) {
        fun setActive(active: Boolean) {
            isEnabled = active
        }

        override fun handleOnBackPressed() {
            activity.hideOverlays()
        }
    }
}
