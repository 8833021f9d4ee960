/*
 * Once playback ends, looks up the neighbouring episode off the main thread. It then shows a
 * last-episode banner, a static next-episode card, or a card with a five-second countdown that
 * plays the next episode. navigateEpisode uses the same lookup to jump straight to the previous or
 * next episode. Both recheck the current item and lifecycle after the lookup, because either may
 * have changed while it ran.
 */
package unnamed

import android.media.AudioManager
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import com.fenvifen.player.app.CountdownView
import com.fenvifen.player.app.PlayerActivity
import com.fenvifen.player.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun PlayerActivity.showNextCard(
    current: Episode,
    auto: Boolean,
) {
    val next = withContext(Dispatchers.IO) {
        findNeighbour(current, forward = true)
    }
    // The user may have switched items, left the screen or opened an overlay during the lookup. In
    // that case the stale result is dropped.
    if (currentItem != current || lifecycle.currentState < Lifecycle.State.STARTED || isOverlayVisible()) return
    // A null player also returns here, since null never equals STATE_ENDED.
    if (player?.r() != Player.STATE_ENDED) return
    if (next == null) {
        // Last episode of the series
        playerView.showController()
        showBanner(getString(R.string.last_episode))
        return
    }
    // A touch with the volume left unchanged shows the card without a countdown.
    val recentlyTouched = autoStarted && getSystemService(AudioManager::class.java)
        .getStreamVolume(AudioManager.STREAM_MUSIC) == savedVolume
    playerView.hideController()
    banner.visibility = View.GONE
    nextItem = next

    val tag = getString(R.string.season_episode, next.season, next.number)
    findViewById<TextView>(R.id.next_name).text = "$tag · ${next.title}"
    val label = findViewById<TextView>(R.id.next_label)
    val ring = findViewById<CountdownView>(R.id.next_ring)

    nextCard.visibility = View.VISIBLE
    nextCard.requestFocus()
    backCallback.setActive(true)

    // Without auto play, or after the still-watching check, the card stays up without a countdown
    // and waits for the user.
    if (recentlyTouched || !auto) {
        ring.passed = null
        label.setText(
            if (recentlyTouched) R.string.still_watching else R.string.next_episode,
        )
        // Nothing keeps playing, so the screen may turn off again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return
    }

    ring.seconds = 5
    nextCardJob = lifecycleScope.launch {
        // Elapsed time comes from elapsedRealtime, not from counting loop rounds.
        val start = SystemClock.elapsedRealtime()
        var elapsed = 0L
        val totalMs = 5_000L
        while (elapsed < totalMs) {
            ring.passed = elapsed.toFloat() / totalMs
            // Seconds left round up. At 1,200 ms elapsed, (5000 - 1200 + 999) / 1000 = 4, so the
            // label shows 4 until a full second has passed.
            val left = ((totalMs - elapsed + 999) / 1_000).toInt()
            label.text = getString(R.string.next_in, left)
            delay(40)
            elapsed = SystemClock.elapsedRealtime() - start
        }
        // The field holds a job only while a countdown is running.
        nextCardJob = null
        playNext(auto = true)
    }
}

suspend fun PlayerActivity.navigateEpisode(
    current: Episode,
    forward: Boolean,
) {
    val target = withContext(Dispatchers.IO) {
        findNeighbour(current, forward)
    }
    if (currentItem != current || lifecycle.currentState < Lifecycle.State.STARTED) return
    if (target != null) {
        startPlayback(target, resume = false)
    } else if (current.type == ItemType.EPISODE) {
        showBanner(getString(if (forward) R.string.last_episode else R.string.first_episode))
    }
}
