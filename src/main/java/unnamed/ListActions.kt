package unnamed

import com.fenvifen.player.app.R
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Runs a list job on the IO thread: the action's state, or after a failure the fallback's state,
 * or the error text (TextState) when the fallback gives none.
 */
fun loadWithFallback(first: Action, fallback: Action, owner: ListManager, isForced: Boolean, show: Boolean): UiState =
    try {
        if (first is ImportTask) first.owner = owner
        first.invoke() as UiState
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        fallback.invoke() as? UiState ?: TextState(owner.errorMessage(e))
    }

/** Fetches the source and replaces the playlist's items; returns the item count. */
private fun ListManager.importInto(entry: ImportRequest): Int =
    settings.fetchPlaylist(entry.source).use { files ->
        settings.storePlaylist(entry, files, TaskDispatcher(this, 4.toByte()))
    }

/** Adds a new playlist and imports it; the row is removed again when the import fails. */
class CreateListAction(
    private val owner: ListManager,
    private val name: String,
    private val request: PlaylistRequest,
    private val kind: Int,
) : Action {
    override fun invoke(): Any {
        val id = owner.repository.insertPlaylist(request, name)
        try {
            return LoadedState(owner.importInto(ImportRequest(id, name, request, 0L, 0)), id)
        } catch (e: Throwable) {
            owner.repository.deletePlaylist(id)
            throw e
        }
    }
}

/**
 * Two jobs under one name. As a list action (entry, newName, request, kind): imports the new source
 * into the saved playlist, then stores name and source. As the parser run of PlaylistLoader
 * (request, files, loader, parser): reads the downloaded files into the parser.
 */
class ImportTask private constructor(
    private val entry: ImportRequest?,
    private val newName: String,
    private val request: PlaylistRequest,
    private val files: DigestedFiles?,
    private val parser: ImportParser?,
) : Action {
    /** Set by loadWithFallback before a list action runs. */
    var owner: ListManager? = null

    constructor(entry: ImportRequest, newName: String, request: PlaylistRequest, kind: Byte) :
        this(entry, newName, request, null, null)

    constructor(request: PlaylistRequest, files: DigestedFiles, loader: PlaylistLoader, parser: ImportParser) :
        this(null, "", request, files, parser)

    override fun invoke(): Any {
        val entry = entry!!
        val owner = owner!!
        val count = owner.importInto(ImportRequest(entry.id, newName, request, entry.updatedAt, entry.itemCount))
        owner.repository.saveRequest(entry.id, newName, request)
        return LoadedState(count, entry.id)
    }

    /** M3U lists: one file; Xtream: categories and streams files per kind, in PlaylistLoader.SOURCES order. */
    @Throws(java.io.IOException::class)
    fun execute() {
        val files = files!!.files
        val parser = parser!!
        if (request.type != PlaylistFormat.XTREAM) {
            files[0].bufferedReader(Charsets.UTF_8).use { M3uParser.parse(it, parser) }
            return
        }
        for ((index, source) in PlaylistLoader.SOURCES.withIndex()) {
            val kind = (source as ValueTriple).first as ItemType
            @Suppress("UNCHECKED_CAST")
            val categories = PlaylistLoader.readFile(files[index * 2], DispatchTask(0, null, XtreamApi::class.java, "", "", 0, 14.toByte())) as Map<String, String>
            files[index * 2 + 1].bufferedReader(Charsets.UTF_8).use { XtreamApi.parseItems(it, XtreamStreams(kind, categories, parser)) }
        }
    }
}

/** After a failed re-import of an edited list: the new name is kept with the old source. */
class ImportFallback(
    private val owner: ListManager,
    private val entry: ImportRequest,
    private val newName: String,
    private val request: PlaylistRequest,
) : Action {
    override fun invoke(): Any? {
        if (newName != entry.name) owner.repository.saveRequest(entry.id, newName, entry.source)
        return null
    }
}

/** No recovery: the error text becomes the state. */
class ListFallback(private val kind: Int) : Action {
    override fun invoke(): Any? = null
}

/** Deletes the playlist (its items go with purgeOrphanItems) and list files no playlist uses. */
fun removeEntryLocked(owner: ListManager, entry: ImportRequest, kind: Int) {
    owner.repository.deletePlaylist(entry.id)
    owner.repository.purgeOrphanItems()
    owner.deleteStaleFiles()
}

/** A text list is written to filesDir/lists/<uuid>.m3u and imported as that file (ContentLoadContinuation 6). */
@Suppress("UNCHECKED_CAST")
suspend fun ListManager.resolveRequest(source: LoadRequest): PlaylistRequest = coroutineScope {
    (ContentLoadContinuation(this@resolveRequest, source, null, 6.toByte()) as suspend CoroutineScope.() -> PlaylistRequest)(this)
}

/** The licence refused one more list: the status lines show why. */
fun limitNotice(owner: ListManager) {
    owner.state.value = TextState(LanguageManager.applyLanguage(owner.app).getString(R.string.trial_one_list))
}

/** After a pushed list was handled: list files that no playlist uses any more are deleted. */
fun resultNotice(owner: ListManager) {
    owner.deleteStaleFiles()
}
