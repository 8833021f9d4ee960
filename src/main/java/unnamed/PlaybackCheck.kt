/*
 * A single check for whether an activity may start playback; the activity's application must be
 * App, or the cast throws.
 */
package unnamed

import android.app.Activity
import com.fenvifen.player.app.App

object PlaybackCheck {
    /** Playback starts only while the licence allows it (App.isPlaybackAllowed). */
    fun canPlay(activity: Activity): Boolean = (activity.application as App).isPlaybackAllowed
}
