/*
 * Helpers that SuspendActivityAction's bodies call: each one builds a view, wraps an App, or
 * passes the call on to ContentLoadContinuation, AppContainer, ClickAction or LicenseManager. The
 * App extensions player() and server() build a new TrackPlayer or LicenseServer on every call, so
 * nothing is shared between uses. The licence list path goes from App.server(), which wraps the
 * App's database as a LicenseManager, to LicenseServer.call. That sends one AccountQuery through
 * authenticate and returns the rows. LicenseFormatter turns a row into its text, and
 * CopyCodeListener puts a row's code on the clipboard.
 */
package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.fenvifen.player.app.App
import com.fenvifen.player.app.PlayerActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow

// The pieces SuspendActivityAction's bodies use.

/** A context in the app's language, for toasts shown outside an activity. */
fun uiContext(app: App): Context = LanguageManager.applyLanguage(app)

/**
 * Wrap-content margin params let a parent that supports margins lay the button out at its text's
 * size. The button has no listener, so the caller attaches one.
 */
fun createButton(context: Context, text: String): Button = Button(context).apply {
    this.text = text
    layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

/** Something the player can play. */
interface Playable

class Track(@JvmField val item: Item) : Playable

class PlaybackLauncher(@JvmField val app: App)

/** The app's player entry: play opens the player screen on the track's item. */
class TrackPlayer(private val app: App) {
    fun play(track: Track) {
        // The App is not an activity context, so FLAG_ACTIVITY_NEW_TASK is needed, or Android
        // rejects the start. Only the item's id travels, under the extra "item".
        app.startActivity(Intent(app, PlayerActivity::class.java).putExtra("item", track.item.id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

fun App.player(): TrackPlayer = TrackPlayer(this)

/** Stores the favourites' order as listed (ContentLoadContinuation kind 10). */
fun BaseActivity.saveItems(list: ArrayList<*>) {
    // Calling invokeSuspend directly with a successful Unit result runs the continuation's body at
    // once on the calling thread, up to its first suspension, instead of going through a
    // dispatcher.
    ContentLoadContinuation(this, list, null, 10).invokeSuspend(Result.success(Unit))
}

/** The lock button's label and action (AppContainer.showLock). */
fun BaseActivity.bindButtonState(button: Button) = AppContainer.showLock(this, button)

/** The lists panel of the settings (the PlaylistList of ClickAction 14): its buttons go into container. */
class PlaylistPanel(context: Context, @JvmField val container: ViewGroup) : PlaylistList(context) {
    // Each call asks the app's player for the lists again; the panel keeps no copy.
    fun loadPlaylists(): List<ImportRequest> = AppContainer.app(context).player.listPlaylists()
}

/** A list's button in the lists panel: the choice of open, refresh, edit and delete (ClickAction 14). */
class PlaylistClickListener(private val panel: PlaylistPanel, private val playlist: Playlist) : View.OnClickListener {
    override fun onClick(view: View) = ClickAction(panel, playlist, 14).onClick(view)
}

/** A status read on IO into state (SuspendActivityAction kind 15). */
interface StatusHolder {
    val state: MutableStateFlow<Any?>
    fun readStatus(): Any?
}

/** A card showing an item with a favourite mark. */
interface ItemCard {
    val item: Item?
    val favoriteLabel: TextView
    fun isFavorite(item: Item): Boolean
}

/** One licence of the device, with its activation code when it has one. */
class LicenseEntry(@JvmField val text: String, @JvmField val code: String?)

class LicenseListRequest(@Suppress("UNUSED_PARAMETER") client: LicenseServer)

/**
 * The maker's licence list: a signed call with the device id, one of LicenseManager's account
 * queries (AccountQuery). There is no status source (the licence itself is LicenseManager's).
 */
class LicenseServer(private val manager: LicenseManager) {
    val status: Flow<Any?> = emptyFlow()

    /**
     * The request argument is ignored, and AccountQuery 5 decides what is asked. The untyped
     * answer is cast unchecked, so its elements are checked as LicenseEntry only when each one is
     * read.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun call(@Suppress("UNUSED_PARAMETER") request: LicenseListRequest): List<LicenseEntry> =
        manager.authenticate(AccountQuery(manager, 5)) as List<LicenseEntry>
}

fun App.server(): LicenseServer = LicenseServer(database)

class LicenseFormatter(@Suppress("UNUSED_PARAMETER") activity: Activity) : (LicenseEntry) -> CharSequence {
    override fun invoke(entry: LicenseEntry): CharSequence = entry.text
}

/** Copies the activation code to the clipboard. */
class CopyCodeListener(private val activity: Activity, private val code: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The code is both the clip's label and its text, so what is shown and what is pasted
        // match.
        clipboard.setPrimaryClip(ClipData.newPlainText(code, code))
    }
}

/** Shows each status as text. */
class StatusTextCollector(@Suppress("UNUSED_PARAMETER") section: BaseActivity, private val view: TextView) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null status clears the view instead of showing "null".
        view.text = value?.toString() ?: ""
    }
}
