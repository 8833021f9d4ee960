/*
 * Coordinates creating, importing, renaming and removing playlists through one state flow, which
 * is set to LoadingState while a background job runs. launchGuarded starts those jobs, and
 * ListLoadJob later publishes their outcome. Callers that must not overlap a job suspend on
 * stateFlow until it leaves LoadingState. Work that changes the playlists runs while holding
 * mutex.
 */
package unnamed

import android.net.Uri
import com.fenvifen.player.app.App
import com.fenvifen.player.app.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class ListManager(
    @JvmField val app: App,
    @JvmField val repository: PlaylistDatabase,
    @JvmField val settings: PlaylistLoader,
    @JvmField val scope: CoroutineScope,
) {
    @JvmField val state = MutableStateFlow<UiState>(IdleState)
    @JvmField val stateFlow: StateFlow<UiState> = state
    @JvmField val mutex = Mutex()
    val pendingRequests = HashMap<String, Any>()

    fun launchGuarded(isForced: Boolean, fallback: Action?, first: Action, suppressErrors: Boolean = true) {
        // A call made while a load is running is dropped, not queued.
        if (isLoading()) return
        state.value = LoadingState(0)
        scope.launch {
            // Without a given fallback, ListFallback(7) is used.
            ListLoadJob(first, fallback ?: ListFallback(7), this@ListManager, isForced, suppressErrors)
        }
    }

    /**
     * Maps a CodedException's code to a message from a context set to the app's chosen language;
     * HTTP messages also include subCode. Any other exception gets the generic unknown-error text.
     */
    fun errorMessage(e: Exception): String {
        val context = LanguageManager.applyLanguage(app)
        if (e !is CodedException) {
            return context.getString(R.string.error_unknown)
        }
        return when (e.code) {
            ErrorKind.ADDRESS -> context.getString(R.string.error_address)
            ErrorKind.NETWORK -> context.getString(R.string.error_network)
            ErrorKind.HTTP -> context.getString(R.string.error_http, e.subCode)
            ErrorKind.AUTH -> context.getString(R.string.error_auth)
            ErrorKind.FORMAT -> context.getString(R.string.error_format)
            ErrorKind.EMPTY -> context.getString(R.string.error_empty)
            ErrorKind.FILE -> context.getString(R.string.error_file)
            ErrorKind.TOO_LARGE -> context.getString(R.string.error_too_large)
        }
    }

    fun saveEntry(entry: ImportRequest, name: String, request: PlaylistRequest) {
        val id = entry.id
        if (isLoading()) return
        val newName = uniqueName(id, name)
        // With an unchanged request only the name is saved, at once, and the state becomes loaded
        // with the old item count; otherwise the list is imported again in the background.
        if (request == entry.source) {
            repository.saveRequest(id, newName, request)
            app.notifyListsChanged()
            state.value = LoadedState(entry.itemCount, id)
            return
        }
        launchGuarded(false, ImportFallback(this, entry, newName, request), ImportTask(entry, newName, request, 2.toByte()), false)
    }

    /**
     * Deletes each file in filesDir/lists whose file URI matches no playlist's source location; if
     * the directory cannot be listed, nothing is deleted.
     */
    fun deleteStaleFiles() {
        val playlists = repository.listPlaylists()
        val urls = ArrayList<String>(playlists.size)
        for (entry in playlists) {
            urls.add(entry.source.location)
        }
        val set = urls.toSet()
        val files = File(app.filesDir, "lists").listFiles()
        if (files != null) {
            val stale = ArrayList<File>()
            for (file in files) {
                if (!set.contains(Uri.fromFile(file).toString())) {
                    stale.add(file)
                }
            }
            for (file in stale) {
                file.delete()
            }
        }
    }

    fun isLoading(): Boolean = state.value is LoadingState

    /**
     * Resolves the source to a request, on the IO dispatcher unless it already holds one. It then
     * creates, reopens or updates the playlist with that name and suspends until that work ends,
     * returning the final state.
     */
    suspend fun loadList(source: LoadRequest): UiState {
        val request: PlaylistRequest = when (source) {
            is LoadRequest.Request -> source.request
            else -> withContext(Dispatchers.IO) { resolveRequest(source) }
        }
        var name = source.name
        if (name.isEmpty()) {
            name = LanguageManager.applyLanguage(app).getString(R.string.default_name)
        }
        // Waits for any running load to end before reading the playlists, so the lookup below sees
        // settled data.
        stateFlow.first { it !is LoadingState }
        val playlists = repository.listPlaylists()
        val existing = playlists.firstOrNull { it.name == name }
        if (existing == null) {
            // A new name means a new list, which the database may refuse based on the current list
            // count; the caller then gets LimitState and no load starts.
            if (!app.database.isAllowed(playlists.size)) {
                withContext(Dispatchers.IO) { limitNotice(this@ListManager) }
                return LimitState(LanguageManager.applyLanguage(app).getString(R.string.trial_one_list))
            }
            launchGuarded(true, null, CreateListAction(this, name, request, 0), true)
        } else if (existing.source == request) {
            openEntry(existing)
        } else {
            saveEntry(existing, name, request)
        }
        // On saveEntry's direct rename path the state is already LoadedState, so this returns at
        // once.
        val result = stateFlow.first { it !is LoadingState }
        withContext(Dispatchers.IO) { resultNotice(this@ListManager) }
        return result
    }

    fun openEntry(entry: ImportRequest) {
        launchGuarded(false, null, ImportTask(entry, entry.name, entry.source, 2.toByte()), false)
    }

    /**
     * Waits for loads to end, then removes the entry while holding the mutex, which is released
     * even if removal throws.
     */
    suspend fun removeEntry(entry: ImportRequest) {
        stateFlow.first { it !is LoadingState }
        mutex.lock()
        try {
            withContext(Dispatchers.IO) { removeEntryLocked(this@ListManager, entry, 2) }
        } finally {
            mutex.unlock(null)
        }
        app.notifyListsChanged()
    }

    /**
     * Returns name if no other playlist uses it, else the first free "name N" counting from 2. For
     * example, with "News" and "News 2" taken it gives "News 3". The entry with this id is
     * skipped, so keeping its own name is allowed.
     */
    fun uniqueName(id: Long, name: String): String {
        val others = repository.listPlaylists().filter { it.id != id }
        val names = others.map { it.name }.toSet()
        var index = 1
        while (true) {
            val candidate = if (index == 1) name else "$name $index"
            if (!names.contains(candidate)) {
                return candidate
            }
            index++
        }
    }
}
