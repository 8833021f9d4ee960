/*
 * Turns provider data into Episode rows for ImportParser. M3uParser reads line by line and
 * collects an #EXTINF line with its option lines until an address line emits a row and resets that
 * state. XtreamStreams is called once per object of an Xtream stream list. It maps category ids to
 * names, builds rows and skips objects without a usable id.
 */
package unnamed

import java.io.BufferedReader
import java.io.IOException

/**
 * Reads an M3U list: each #EXTINF line (attributes tvg-id, tvg-logo, group-title, user-agent /
 * http-user-agent, referrer / http-referrer, then ",name"), with #EXTGRP and #EXTVLCOPT options,
 * gives one row for the next address line. Addresses under /movie/ or with a video file extension
 * are movies, names with SxxEyy (or addresses under /series/) are series episodes, the rest live.
 */
object M3uParser {
    /**
     * Matches key="value" pairs; keys are lowercased when stored and values are trimmed.
     */
    private val ATTRIBUTE = Regex("""([\w-]+)="([^"]*)"""")
    /**
     * For "Show Name S01E02" the groups are "Show Name", "01" and "02", read as season 1, episode
     * 2. The lazy prefix keeps the separators before the S out of the series name.
     */
    private val EPISODE = Regex("""^(.*?)[\s._-]*[Ss](\d{1,3})[\s._-]*[Ee](\d{1,4})\b.*$""")
    private val VIDEO_FILES = setOf("mp4", "mkv", "avi", "mov", "wmv", "m4v", "webm", "flv", "mpg", "mpeg")

    fun parse(reader: BufferedReader, parser: ImportParser) {
        var started = false
        var info: String? = null
        var group = ""
        var userAgent = ""
        var referrer = ""
        while (true) {
            val line = reader.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            if (!started) {
                // Anything but an M3U list (an HTML page, JSON...) is a format error.
                if (!line.startsWith("#EXTM3U") && !line.startsWith("#EXTINF")) throw IOException("not an M3U list")
                started = true
                if (line.startsWith("#EXTM3U")) continue
            }
            when {
                line.startsWith("#EXTINF", ignoreCase = true) -> {
                    // Options seen before this #EXTINF are dropped, so only the #EXTGRP and
                    // #EXTVLCOPT lines between it and the address apply.
                    info = line; group = ""; userAgent = ""; referrer = ""
                }
                // 8 is the length of "#EXTGRP:"; a later #EXTGRP before the address replaces an
                // earlier one.
                line.startsWith("#EXTGRP:", ignoreCase = true) -> group = line.substring(8).trim()
                line.startsWith("#EXTVLCOPT:", ignoreCase = true) -> {
                    val option = line.substring(11)
                    // The text after the first '=' is the value; an option without '=' gets an
                    // empty value.
                    val value = option.substringAfter('=', "").trim()
                    when (option.substringBefore('=').trim().lowercase()) {
                        "http-user-agent" -> userAgent = value
                        "http-referrer", "http-referer" -> referrer = value
                    }
                }
                line.startsWith("#") -> Unit
                else -> {
                    // An address with no #EXTINF before it still gives a row, named from the last
                    // segment of its path.
                    parser.accept(row(info ?: "", line, group, userAgent, referrer))
                    info = null; group = ""; userAgent = ""; referrer = ""
                }
            }
        }
    }

    private fun row(info: String, url: String, extGroup: String, vlcAgent: String, vlcReferrer: String): Episode {
        val attributes = HashMap<String, String>()
        for (match in ATTRIBUTE.findAll(info)) attributes[match.groupValues[1].lowercase()] = match.groupValues[2].trim()
        // The name follows the first comma after the attributes (quoted values may hold commas).
        val afterAttributes = info.substring(ATTRIBUTE.findAll(info).lastOrNull()?.range?.last?.plus(1) ?: 0)
        var name = afterAttributes.substringAfter(',', "").trim()
        if (name.isEmpty()) name = attributes["tvg-name"] ?: url.substringAfterLast('/')
        // An empty group-title falls back to the #EXTGRP value.
        val group = attributes["group-title"]?.takeIf { it.isNotEmpty() } ?: extGroup
        val logo = attributes["tvg-logo"] ?: ""
        val externalId = attributes["tvg-id"] ?: ""
        val userAgent = attributes["user-agent"] ?: attributes["http-user-agent"] ?: vlcAgent
        val referrer = attributes["referrer"] ?: attributes["http-referrer"] ?: attributes["referer"] ?: vlcReferrer
        // The query is dropped and the path lowercased, so .../film.MKV?t=1 tests the extension
        // "mkv" and counts as a movie.
        val path = url.substringBefore('?').lowercase()
        val episode = EPISODE.find(name)
        if (episode != null || "/series/" in path) {
            // A name that starts with the SxxEyy mark, or a /series/ address without one, uses the
            // whole name as the series; without the mark, season and episode are 0.
            val series = episode?.groupValues?.get(1)?.trim()?.ifEmpty { null } ?: name
            return Episode(ItemType.EPISODE, name, url, group, logo, series,
                episode?.groupValues?.get(2)?.toInt() ?: 0, episode?.groupValues?.get(3)?.toInt() ?: 0,
                externalId, userAgent, referrer, 0L, 0)
        }
        val movie = "/movie/" in path || path.substringAfterLast('.', "") in VIDEO_FILES
        return Episode(if (movie) ItemType.MOVIE else ItemType.LIVE, name, url, group, logo, "", 0, 0,
            externalId, userAgent, referrer, 0L, 0)
    }
}

/**
 * Handler for XtreamApi.parseItems over one stream list (get_live_streams, get_vod_streams,
 * get_series): each object gives a row with the category name as group and an xtream: address
 * (live and movies; series rows have none and keep series_id for get_series_info).
 */
class XtreamStreams(
    private val kind: ItemType,
    private val categories: Map<String, String>,
    private val parser: ImportParser,
) : Handler2 {
    override fun handle(value: Any?): Any {
        @Suppress("UNCHECKED_CAST")
        val fields = value as Map<String, String>
        val name = fields["name"]?.trim() ?: ""
        val group = categories[fields["category_id"] ?: ""] ?: ""
        // Prefers the added field, then last_modified, then 0 when neither is a number.
        val added = fields["added"]?.toLongOrNull() ?: fields["last_modified"]?.toLongOrNull() ?: 0L
        val row = when (kind) {
            ItemType.SERIES -> {
                val id = fields["series_id"] ?: ""
                // A skipped object returns before accept, so it is neither counted nor marked as
                // found.
                if (id.isEmpty() || !XtreamApi.isValidId(id)) return Unit
                Episode(ItemType.SERIES, name, "", group, fields["cover"] ?: "", "", 0, 0, id, "", "", added, 0)
            }
            else -> {
                val id = fields["stream_id"] ?: ""
                if (id.isEmpty() || !XtreamApi.isValidId(id)) return Unit
                val live = kind == ItemType.LIVE
                var extension = fields["container_extension"] ?: ""
                // Live streams always use ts. A movie keeps its container_extension only when it
                // is present and passes isValidId; otherwise it uses mp4.
                if (live || extension.isEmpty() || !XtreamApi.isValidId(extension)) extension = if (live) "ts" else "mp4"
                val url = XtreamApi.buildVodUrl(if (live) "live" else "movie", id, extension)
                Episode(kind, name, url, group, fields["stream_icon"] ?: "", "", 0, 0,
                    if (live) fields["epg_channel_id"] ?: "" else id, "", "", added, 0)
            }
        }
        parser.accept(row)
        return Unit
    }
}
