/*
 * Types that carry a list into the import path. A LoadRequest names a list and holds either its
 * source or its M3U text. ErrorValue and VerifyValue carry pushed items, and VerifyValue adds the
 * name of the list to delete. ListItem pairs a pushed id with its encrypted bundle, and PairPrompt
 * hears each name before the import.
 */
package unnamed

/** A list to import through ListManager.loadList, with the name it is saved under. */
sealed class LoadRequest(@JvmField val name: String) {
    /** A list given by its source (address, file or Xtream login). */
    class Request(name: String, @JvmField val request: PlaylistRequest) : LoadRequest(name)
}

/** A list given as M3U text; ListManager writes it to filesDir/lists and imports that file. */
class TextLoadRequest(name: String, @JvmField val content: String) : LoadRequest(name)

/** A pushed item that carries the reply key for the lists report (ListSyncer.postLists). */
open class ErrorValue(@JvmField val content: ByteArray)

/** A pushed request to delete the list with this name. */
class VerifyValue(content: ByteArray, @JvmField val name: String) : ErrorValue(content)

/**
 * NamedValue is only another name for LoadRequest, so Request and TextLoadRequest fit both names.
 */
typealias NamedValue = LoadRequest

/** A list pushed from the phone or web: its id (acknowledged with submitBatch) and encrypted content. */
class ListItem(@JvmField val id: Long, @JvmField val bundle: CipherBundle)

/** Told the name of each pushed list before it is imported (the pairing screen shows it). */
interface PairPrompt {
    fun apply(name: String)
}
