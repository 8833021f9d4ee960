/*
 * Loads pushed list items and acts on each one: it imports a named list, stores an error value's
 * payload (and for a verify value deletes a matching playlist), or submits a null result as-is. It
 * submits every item to the database. status and payload are shared with postLists, which uploads
 * a size-capped JSON snapshot of stored playlists and the last outcome. Nothing is uploaded until
 * some item has supplied a payload.
 */
package unnamed

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.fenvifen.player.app.App
import com.fenvifen.player.app.R
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class ListSyncer(val app: App) {

    /**
     * Last outcome of an import or delete, which postLists reports as the done object.
     */
    var status: PairRecord? = null
    /**
     * Content from the latest ErrorValue; postLists returns without uploading while it is null.
     */
    var payload: ByteArray? = null

    suspend fun syncLists(
        items: ArrayList<ListItem>,
        prompt: PairPrompt,
    ): Boolean {
        // Items load one after another on the IO dispatcher, and the device id is read again for
        // each item.
        val loadedItems = items.map { item ->
            val deviceId = app.getDatabase().getDeviceId()
            Pair(item, withContext(Dispatchers.IO) { loadContent(item, deviceId) })
        }

        // With no stored payload, the call returns false unless at least one item is an ErrorValue
        // that can supply one. An empty list also returns false.
        if (payload == null) {
            if (loadedItems.isEmpty()) return false
            if (!loadedItems.any { it.second is ErrorValue }) return false
        }

        for ((item, value) in loadedItems) {
            when (value) {
                is NamedValue -> {
                    var screenName = value.name
                    if (screenName.isEmpty()) {
                        screenName = LanguageManager.applyLanguage(app).getString(R.string.default_name)
                    }
                    // The busy name is posted before the import and cleared by an empty post
                    // afterwards, so the snapshot shows work in progress.
                    prompt.apply(screenName)
                    postLists(screenName)
                    // The import runs in app.scope, so cancelling this coroutine stops only the
                    // wait, not the import.
                    val result = app.scope.async { app.getSession().loadList(value) }.await()
                    app.getDatabase().submitBatch(listOf(item.id))
                    status = if (result is SaveFailure) {
                        PairRecord("failed", screenName, result.message)
                    } else {
                        PairRecord("saved", screenName, "")
                    }
                    postLists("")
                }
                is ErrorValue -> {
                    payload = value.content
                    // A plain ErrorValue clears status, so the next snapshot has no done object.
                    status = if (value is VerifyValue) verifyItem(value) else null
                    app.getDatabase().submitBatch(listOf(item.id))
                    postLists("")
                }
                null -> {
                    app.getDatabase().submitBatch(listOf(item.id))
                }
            }
        }

        return true
    }

    suspend fun verifyItem(errorValue: VerifyValue): PairRecord {
        // Takes the first stored playlist with exactly this name. If none is found, the result is
        // a missing status and nothing is removed.
        val entry = withContext(Dispatchers.IO) { app.getSession().repository.listPlaylists().firstOrNull { it.name == errorValue.name } }
        if (entry == null || entry.name != errorValue.name) {
            return PairRecord("missing", errorValue.name, "")
        }
        app.getSession().removeEntry(entry)
        return PairRecord("deleted", entry.name, "")
    }

    suspend fun postLists(screen: String) {
        val data = payload ?: return
        val lists = withContext(Dispatchers.IO) { app.getSession().repository.listPlaylists() }
        val database = app.getDatabase()
        // canAdd uses the full list count, not the shown slice.
        val canAdd = app.getDatabase().isAllowed(lists.size)
        val done = status
        var shown = lists.take(30)
        var json: String
        while (true) {
            val root = JsonObject()
            root.addProperty("v", 1)
            root.addProperty("canAdd", canAdd)
            root.addProperty("busy", truncate(60, screen))
            if (done != null) {
                val doneJson = JsonObject()
                doneJson.addProperty("kind", done.status)
                doneJson.addProperty("name", truncate(60, done.label))
                doneJson.addProperty("text", truncate(200, done.message))
                root.add("done", doneJson)
            }
            // more counts the left-out entries. With 45 lists and 30 shown, more is 15, and each
            // dropped entry raises it by one.
            root.addProperty("more", lists.size - shown.size)
            val listsJson = JsonArray()
            for (entry in shown) {
                val entryJson = JsonObject()
                val source = entry.source
                entryJson.addProperty("id", entry.id)
                entryJson.addProperty("name", truncate(80, entry.name))
                entryJson.addProperty("type", source.type.name.lowercase(Locale.ROOT))
                // M3U files and unparsable locations get an empty host. Default ports are left
                // out, so https on 443 gives just the host, while port 8080 gives host:8080.
                val host = if (source.type != PlaylistFormat.M3U_FILE) {
                    val url = source.location.toHttpUrlOrNull()
                    if (url != null) {
                        val defaultPort = if (url.scheme == "https") 443 else 80
                        if (url.port == defaultPort) url.host else url.host + ":" + url.port
                    } else {
                        ""
                    }
                } else {
                    ""
                }
                entryJson.addProperty("host", truncate(80, host))
                entryJson.addProperty("count", entry.itemCount)
                listsJson.add(entryJson)
            }
            root.add("lists", listsJson)
            json = root.toString()
            // With nothing shown, the JSON is sent even if it is still over the limit.
            if (shown.isEmpty()) {
                break
            }
            // Drop entries from the end until the message fits in 9000 bytes.
            if (json.toByteArray(Charsets.UTF_8).size <= 9000) {
                break
            }
            shown = shown.dropLast(1)
        }
        database.uploadBlob(json, data)
    }

    /** The pushed item decrypted with this device's key (ContentLoadContinuation 0): a list, a reply key or a delete request. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadContent(item: ListItem, deviceId: String): Any? = coroutineScope {
        (ContentLoadContinuation(item.bundle, deviceId, null, 0.toByte()) as suspend CoroutineScope.() -> Any?)(this)
    }

    /**
     * Cuts by UTF-16 chars, not bytes; only the loop enforces the byte limit.
     */
    fun truncate(max: Int, text: String): String = text.take(max)
}
