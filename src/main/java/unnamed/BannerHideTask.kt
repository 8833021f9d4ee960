/*
 * Runs one delayed UI action on a PlayerActivity, chosen by kind. Kind 0 hides the banner after
 * three seconds, 1 scrolls the panel at once, 2 shows the menu after 600 ms, and any other kind
 * retries the stream after twelve seconds.
 */
package unnamed

import android.view.View
import com.fenvifen.player.app.PlayerActivity
import kotlinx.coroutines.delay

class BannerHideTask(private val activity: PlayerActivity, private val kind: Int) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java callers launch: (activity, completion, kind). */
    constructor(activity: PlayerActivity, completion: kotlin.coroutines.Continuation<*>?, kind: Byte) : this(activity, kind.toInt())

    /**
     * Lets a coroutine launcher call the task directly; the scope argument is not used.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    suspend fun run() {
        when (kind) {
            0 -> {
                delay(3000L)
                activity.banner.visibility = View.GONE
                activity.updateZapVisibility()
            }
            1 -> {
                activity.scrollPanelToCurrent(0)
            }
            2 -> {
                delay(600L)
                activity.showMenu()
            }
            else -> {
                delay(12000L)
                activity.retryStream()
            }
        }
    }
}
