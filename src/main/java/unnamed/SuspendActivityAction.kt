/*
 * Holds coroutine bodies for several screens. invoke picks one routine by kind, and the other
 * methods are called directly with their own arguments. Several routines share a pattern: blocking
 * storage or network work runs inside withContext(Dispatchers.IO), then the app is notified or
 * views and state are updated back on the caller's context. target and section are untyped and
 * cast per routine, so a kind paired with the wrong objects fails with ClassCastException once
 * invoked.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.C
import com.fenvifen.player.app.App
import com.fenvifen.player.app.DetailActivity
import com.fenvifen.player.app.MainActivity
import com.fenvifen.player.app.PlayerActivity
import com.fenvifen.player.app.R
import coil3.decode.DataSource
import coil3.fetch.SourceFetchResult
import coil3.network.NetworkResponse
import coil3.request.ImageRequest
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Coroutine bodies of several screens, by kind: 1 records a detail visit (DetailActivity), 10
 * retries the player after an error, 15 reads a status into its holder, and any other kind resets a
 * shown status line after 4 s (MainActivity). runPeriodic is the card pages' carousel.
 */
class SuspendActivityAction(
    val target: Any?,
    val section: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    /**
     * kind 0 falls to the else branch, so target must be a MainActivity and section the UiState
     * that was shown.
     */
    constructor(target: Any?, section: Any?, completion: Continuation<*>?) : this(target, section, completion, 0)

    /**
     * Leaves section null, which only fits kind 15, since that path reads nothing but target.
     */
    constructor(target: Any?, completion: Continuation<*>?, kind: Byte) : this(target, null, completion, kind)

    /**
     * Throws ClassCastException unless target is a MainActivity; runPeriodic and the default
     * branch of invoke both depend on it.
     */
    val activity: MainActivity get() = target as MainActivity

    private fun readStatus(): Any? = (target as StatusHolder).readStatus()

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            1 -> loadDetail(target as DetailActivity, section as CatalogItem)
            // section may already be the player wrapper, or a PlayerEngine whose exo is wrapped
            // here.
            10 -> resumePlayer(section as? vv ?: vv((section as PlayerEngine).exo), target as PlayerActivity)
            // If target is not a StatusHolder, kind 15 returns without doing anything.
            15 -> if (target is StatusHolder) pumpState(target)
            else -> checkPlaybackTimer(activity)
        }
    }

    /**
     * 每7秒自动翻到下一页：需开启自动翻页、有多页、未获得焦点、可见且界面处于RESUMED
     */
    suspend fun runPeriodic(carousel: Carousel) {
        val view = carousel.view
        delay(7000L)
        // Loops until the coroutine is cancelled; each delay is where cancellation takes effect.
        while (true) {
            // Any failed condition skips only this tick, and the check runs again 7 s later.
            if (carousel.autoAdvance && carousel.items.size > 1 && !view.hasFocus() &&
                view.isShown && activity.lifecycle.currentState >= Lifecycle.State.RESUMED
            ) {
                carousel.showPage(carousel.page + 1)
            }
            delay(7000L)
        }
    }

    /**
     * 读取响应体并生成来源为网络的结果
     */
    suspend fun buildAction(fetcher: gk0, response: NetworkResponse): SourceFetchResult {
        // A response without a body ends the fetch with IllegalStateException instead of returning
        // a result.
        val body = response.body ?: throw IllegalStateException("body == null")
        val source = fetcher.h(body)
        val action = gk0.d(fetcher.a, response.headers["Content-Type"])
        return SourceFetchResult(source, action, DataSource.NETWORK)
    }

    suspend fun tickPlayer(app: App, item: CatalogItem) {
        // notifyLibraryChanged runs only after the write on the IO dispatcher has finished.
        withContext(Dispatchers.IO) {
            app.recordPlayed(item)
        }
        app.notifyLibraryChanged()
    }

    suspend fun refreshCache(section: BaseActivity, list: ArrayList<*>) {
        withContext(Dispatchers.IO) {
            section.saveItems(list)
        }
        AppContainer.app(section).notifyLibraryChanged()
    }

    /**
     * 按重试次数延迟后，回到当前条目的默认位置并重新准备播放
     */
    suspend fun resumePlayer(player: vv, activity: PlayerActivity) {
        // The wait grows with retryCount: 3 retries wait 6000 ms, and 0 retries resume at once.
        delay(activity.retryCount * 2000L)
        player.H(player.i(), C.TIME_UNSET, false)
        player.D()
    }

    suspend fun executeRequest(loader: ws0, request: ImageRequest) = loader.b(request)

    suspend fun startPlayback(launcher: PlaybackLauncher, item: Playable) =
        launcher.app.player().play(item as Track)

    suspend fun updateState(scope: CoroutineScope, block: suspend (CoroutineScope) -> Any?) {
        block(scope)
    }

    suspend fun renderPlaylists(panel: PlaylistPanel, current: Playlist) {
        val container: ViewGroup = panel.container
        val context: Context = panel.context
        // Only the loading step leaves the caller's context; the views below are cleared and
        // rebuilt after the list arrives.
        val list = withContext(Dispatchers.IO) {
            panel.loadPlaylists()
        }
        container.removeAllViews()
        for (playlist in list) {
            val button = createButton(context, "")
            var tail = ""
            // The active playlist is matched by id, not by object identity; the same test sets
            // isSelected below.
            if (playlist.id == current.id) {
                tail = "  ·  " + context.getString(R.string.active)
            }
            button.text = "${playlist.name}  ·  ${context.resources.getQuantityString(R.plurals.item_count, playlist.itemCount, playlist.itemCount)}$tail"
            button.isSelected = playlist.id == current.id
            // createButton must return a button whose layoutParams are already set, or these
            // writes throw.
            button.layoutParams.width = -1
            button.layoutParams.height = Closeables.dpToPx(context, 48)
            button.gravity = 8388627
            button.setOnClickListener(PlaylistClickListener(panel, playlist))
            container.addView(button)
        }
    }

    suspend fun pumpState(holder: StatusHolder) {
        val state = holder.state
        // The status is read through target rather than holder; invoke passes the same object for
        // both.
        val result = withContext(Dispatchers.IO) {
            readStatus()
        }
        state.value = result
    }

    suspend fun loadDetail(activityRef: DetailActivity, item: CatalogItem) {
        // The visit is recorded and listeners are notified before the item is shown.
        withContext(Dispatchers.IO) {
            activityRef.recordVisit(item)
        }
        AppContainer.app(activityRef).notifyLibraryChanged()
        activityRef.showItem(item)
    }

    suspend fun bindFavorites(view: TextView, section: BaseActivity) {
        val status = AppContainer.app(section).server().status
        // Suspends for as long as the status flow keeps emitting, so code after this call runs
        // only once collection ends.
        status.collect(StatusTextCollector(section, view))
    }

    suspend fun bindButton(button: Button, section: BaseActivity) {
        // The block starts each time the section reaches RESUMED and is cancelled when it drops
        // below; the call returns only once the lifecycle is destroyed.
        section.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            section.bindButtonState(button)
        }
    }

    /**
     * 查询收藏状态，若卡片仍显示同一条目则更新星标
     */
    suspend fun updateFavoriteLabel(view: ItemCard, item: CatalogItem) {
        val favorite = withContext(Dispatchers.IO) {
            view.isFavorite(item)
        }
        val shown = view.item
        // The card may have been rebound during the IO query, so a star for an older item is
        // dropped.
        if (shown != null && shown.id == item.id) {
            view.favoriteLabel.setText(if (favorite) "★" else "☆")
        }
    }

    /**
     * 4 s after a status was shown, the list state returns to idle (the status line hides), unless
     * another state came meanwhile.
     */
    suspend fun checkPlaybackTimer(activity: MainActivity) {
        delay(4000L)
        // Succeeds only if the state still equals the shown one. If it was set at 0 s and a new
        // state came at 2 s, the swap at 4 s fails and the newer state stays.
        AppContainer.app(activity).session.state.compareAndSet(section as UiState, IdleState)
    }

    /**
     * 加载许可并弹窗，有激活码时提供复制按钮
     */
    suspend fun loadLicenses(app: App, activity: Activity) {
        val iterable = try {
            val client = app.server()
            client.call(LicenseListRequest(client))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is not mistaken for a server failure and reported
            // with a toast.
            throw e
        } catch (e: Exception) {
            Toast.makeText(uiContext(app), R.string.server_unreachable, Toast.LENGTH_LONG).show()
            return
        }
        // The activity may have finished during the network call, and a dialog cannot be shown on
        // it then.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        var copyCode: String? = null
        // Only the first license that has a code gets the copy button.
        for (item in iterable) {
            val code = item.code
            if (code != null) {
                copyCode = code
                break
            }
        }
        var summary = iterable.joinToString("\n\n", transform = LicenseFormatter(activity))
        val builder = AlertDialog.Builder(activity).setTitle(R.string.license_mine)
        // An empty license list joins to an empty string, and license_none is shown in its place.
        if (summary.isEmpty()) {
            summary = activity.getString(R.string.license_none)
        }
        val builder1 = builder.setMessage(summary).setPositiveButton(android.R.string.ok, null)
        if (copyCode != null) {
            builder1.setNeutralButton(R.string.license_copy_code, CopyCodeListener(activity, copyCode))
        }
        builder1.show()
    }
}
