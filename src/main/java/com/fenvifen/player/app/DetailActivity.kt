/*
 * Shows one item's detail screen and keeps its buttons, metadata and episode list current.
 * onCreate starts load and, on every return to RESUMED, loadFavoriteState. That method needs
 * currentItem, which showItem sets, and fetches the favourite flag, resume target and episode list
 * off the main thread. It then rewires the play, restart and favourite buttons and, for a series,
 * calls renderSeasonsAndEpisodes. That render reads the shared episodes list and selectedSeason,
 * and selectedSeason survives recreation through the "season" bundle key.
 */
package com.fenvifen.player.app

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppContainer
import unnamed.BaseActivity
import unnamed.Item
import unnamed.detailBindCoroutine
import unnamed.fetchInfo
import unnamed.itemRepository
import unnamed.loadFavorite
import unnamed.play
import unnamed.recordPlayed
import unnamed.Episode
import unnamed.ItemType
import unnamed.InsetsHelper
import unnamed.LogoLoader
import unnamed.PlaybackCheck
import unnamed.UiUtils
import unnamed.ViewFactory

class DetailActivity : BaseActivity() {
    var currentItem: Episode? = null
    @JvmField var selectedSeason: Int? = null
    var episodes: List<Episode> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        val root = findViewById<View>(R.id.root)
        InsetsHelper.applyInsets(root)
        // A missing key reads as -1, which takeIf turns into null, so a saved season 0 still
        // restores; null lets loadFavoriteState later default to the resume item's season.
        selectedSeason = savedInstanceState?.getInt("season", -1)?.takeIf { it >= 0 }
        findViewById<View>(R.id.play).requestFocus()
        val btnAnother = findViewById<View>(R.id.another)
        // The button only appears when the screen was opened with random true; its handler opens a
        // fresh detail screen for another random item, passing random again, then finishes this
        // one.
        btnAnother.visibility = if (intent.getBooleanExtra("random", false)) View.VISIBLE else View.GONE
        btnAnother.setOnClickListener {
            lifecycleScope.launch {
                // With no current item, id 0 is passed; a null result leaves the screen unchanged.
                val next = itemRepository(applicationContext).getRandomItem(currentItem?.id ?: 0L) ?: return@launch
                startActivity(
                    Intent(this@DetailActivity, DetailActivity::class.java)
                        .putExtra("item", next.id)
                        .putExtra("random", true)
                )
                finish()
            }
        }

        lifecycleScope.launch { load() }
        lifecycleScope.launch {
            // repeatOnLifecycle reruns loadFavoriteState each time the activity reaches RESUMED,
            // so returning from the player refreshes progress and the play label, and the block is
            // cancelled when the activity leaves that state.
            repeatOnLifecycle(Lifecycle.State.RESUMED) { loadFavoriteState() }
        }
    }

    /** Binds the item of the "item" extra (a missing extra falls back to 0; an unknown item finishes). */
    suspend fun load() = detailBindCoroutine(this, intent.getLongExtra("item", 0L))

    /** Adds the item to the favourites or removes it, then refreshes the buttons. */
    fun toggleFavorite(item: Item) {
        lifecycleScope.launch {
            // The toggle runs on IO; the notification and button refresh run afterwards on the
            // main thread, so they see the new favourite state.
            withContext(Dispatchers.IO) { (application as App).player.toggleFavorite(item) }
            AppContainer.app(this@DetailActivity).notifyLibraryChanged()
            loadFavoriteState()
        }
    }

    /** SuspendActivityAction kind 1 (DetailClickListener type 2): a visit counts in the history as a play. */
    suspend fun recordVisit(item: Item) = (application as App).recordPlayed(item)

    /** Shows the item again: buttons, episodes and details. */
    fun showItem(item: Item) {
        currentItem = item
        lifecycleScope.launch { loadDetails(item) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        selectedSeason?.let { outState.putInt("season", it) }
    }

    /**
     * Returns at once for an empty detailsKey. A fetch failure is caught and its message kept, so
     * the loading message is hidden either way and the buttons still refresh.
     */
    suspend fun loadDetails(item: Episode) {
        if (item.detailsKey.isEmpty()) return
        if (item.type == ItemType.SERIES && episodes.isEmpty()) {
            setTextOrHide(R.id.message, getString(R.string.loading))
        }
        var error: String? = null
        val detailInfo = withContext(Dispatchers.IO) {
            try {
                fetchInfo(applicationContext, item)
            } catch (e: Exception) {
                // A null exception message leaves error null, so no error text is shown later.
                error = e.message
                null
            }
        }
        findViewById<View>(R.id.message).visibility = View.GONE
        detailInfo?.let { info ->
            findViewById<TextView>(R.id.meta).text = info.formatMeta(item.meta)
            setTextOrHide(R.id.plot, info.plot.ifEmpty { getString(R.string.no_details) })
            setTextOrHide(R.id.cast, info.cast)
            // Uses the item's own image when the fetched info has no backdrop.
            LogoLoader.loadImage(findViewById<ImageView>(R.id.backdrop), info.backdrop.ifEmpty { item.image }, null)
        }
        loadFavoriteState()
        // Only a series without any episodes shows the load error in place of the list
        val message = error
        if (message != null && item.type == ItemType.SERIES && episodes.isEmpty()) {
            setTextOrHide(R.id.message, message)
        }
    }

    fun renderSeasonsAndEpisodes() {
        val seasonsList = episodes.map { ep -> ep.season }.distinct()
        // Keeps the saved season if it still appears among the episodes, otherwise takes the first
        // season in episode order, e.g. seasons [1, 2, 3] with selectedSeason 5 gives 1; with no
        // episodes it returns before touching any view.
        val activeSeason = selectedSeason?.takeIf { it in seasonsList } ?: seasonsList.firstOrNull() ?: return
        selectedSeason = activeSeason

        val seasonsContainer = findViewById<LinearLayout>(R.id.seasons)
        // Chips are rebuilt only when the season count changes; otherwise the existing chips and
        // their tags are reused and only their selection and listeners are updated.
        if (seasonsContainer.childCount != seasonsList.size) {
            seasonsContainer.removeAllViews()
            seasonsList.forEach { seasonNumber ->
                val chip = ViewFactory.createChip(this, getString(R.string.season, seasonNumber))
                chip.tag = seasonNumber
                seasonsContainer.addView(chip)
            }
        }
        for (index in 0 until seasonsContainer.childCount) {
            val button = seasonsContainer.getChildAt(index)
            button.isSelected = button.tag == activeSeason
            // A click stores the chip's season and redraws the chips and the whole episode list.
            button.setOnClickListener { selectedSeason = button.tag as Int; renderSeasonsAndEpisodes() }
        }

        val episodesContainer = findViewById<LinearLayout>(R.id.episodes)
        val episodesInSeason = episodes.filter { it.season == activeSeason }
        // The focused row's tag is its episode id, saved before the rows are removed so focus can
        // return to the same episode after the rebuild.
        val lastFocusedTag = episodesContainer.focusedChild?.tag
        episodesContainer.removeAllViews()

        episodesInSeason.forEach { episode ->
            val row = LayoutInflater.from(this)
                .inflate(R.layout.row_channel, episodesContainer, false)
            val episodeId = episode.id
            val progressValue = episode.progress
            val epIndex = episode.number
            row.tag = episodeId

            row.findViewById<TextView>(R.id.title).text = getString(R.string.episode_short, epIndex)
            row.findViewById<TextView>(R.id.subtitle).text = episode.title
            row.findViewById<TextView>(R.id.placeholder).text = epIndex.toString()
            LogoLoader.loadImage(row.findViewById<ImageView>(R.id.image), episode.image, row.findViewById(R.id.placeholder))
            row.findViewById<View>(R.id.star).visibility = View.GONE
            row.findViewById<TextView>(R.id.mark).apply {
                setText(R.string.watched)
                textSize = 12f
                visibility = if (episode.isWatched()) View.VISIBLE else View.GONE
            }
            row.findViewById<ProgressBar>(R.id.progress).apply {
                // A negative progress hides the bar. A watched episode shows 1000, and started
                // values under 30 are raised to 30, e.g. 12 shows as 30 and 500 stays 500.
                visibility = if (progressValue >= 0) View.VISIBLE else View.GONE
                // Watched episodes show a full bar, started ones at least a sliver
                progress = when {
                    episode.isWatched() -> 1000
                    progressValue < 30 -> 30
                    else -> progressValue
                }
            }
            // Episode rows start playback through playItem, so the canPlay check applies to them
            // too.
            row.findViewById<View>(R.id.row).setOnClickListener {
                playItem(episode)
            }

            episodesContainer.addView(row)
            if (lastFocusedTag == episode.id) {
                row.requestFocus()
            }
        }
    }

    fun setTextOrHide(id: Int, text: String) {
        val view = findViewById<TextView>(id)
        view.text = text
        // Empty text hides the view, so optional fields such as cast take no space.
        view.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    suspend fun loadFavoriteState() {
        // Nothing loads until showItem has set currentItem.
        val baseItem = currentItem ?: return
        val snapshot = withContext(Dispatchers.IO) { loadFavorite(applicationContext, baseItem) }
        // Replaces the shared list that renderSeasonsAndEpisodes and loadDetails read.
        episodes = snapshot.episodes

        val button = findViewById<Button>(R.id.favorite)
        button.setText(if (snapshot.isFavorite) R.string.remove_favorite else R.string.add_favorite)

        val resumeItem = snapshot.resumeItem
        // Restart is offered only for progress 0 through 999, so a resume item at 1000 or -1 hides
        // it, while play stays enabled whenever any resume item exists.
        val hasResumable = resumeItem != null && resumeItem.progress in 0..999
        val btnPlay = findViewById<Button>(R.id.play)
        btnPlay.text = UiUtils.playLabel(this, resumeItem)
        btnPlay.isEnabled = resumeItem != null
        btnPlay.setOnClickListener { resumeItem?.let { this.playItem(it) } }

        val btnRestart = findViewById<View>(R.id.restart)
        btnRestart.visibility = if (hasResumable) View.VISIBLE else View.GONE
        btnRestart.setOnClickListener {
            // Restart calls play directly with true, bypassing the canPlay check that playItem
            // makes.
            resumeItem?.let { play(this, it, true) }
        }

        if (baseItem.type == ItemType.SERIES) {
            // A season chosen earlier, whether restored or clicked, takes precedence over the
            // resume item's season.
            if (selectedSeason == null) {
                selectedSeason = resumeItem?.season
            }
            renderSeasonsAndEpisodes()
        }
    }

    fun playItem(item: Episode) {
        // When canPlay is false, no player is started.
        if (!PlaybackCheck.canPlay(this)) return
        startActivity(Intent(this, PlayerActivity::class.java).putExtra("item", item.id))
    }
}
