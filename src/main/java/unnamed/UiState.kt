/*
 * The manager's states form a closed set, so a when over UiState can cover every case without an
 * else, and only IdleState is also a LoadState. The aliases at the end give other names to
 * existing classes; for example LimitState and SaveFailure are both TextState.
 */
package unnamed

/** State of the playlist manager (ListManager.state), shown by the status lines and the form. */
sealed class UiState

/** Nothing running and nothing to report. */
object IdleState : UiState(), LoadState

/** A list is loading; count = items read so far. */
data class LoadingState(@JvmField val count: Int) : UiState()

/** A list was loaded (or saved): its item count and playlist id. */
data class LoadedState(@JvmField val count: Int, @JvmField val playlistId: Long) : UiState()

/** A message to show, e.g. an import error or the licence limit. */
data class TextState(@JvmField val text: String) : UiState() {
    val message: String get() = text
}

/** A background refresh re-imported the list; count = its new item count. */
data class UpdatedState(@JvmField val count: Int) : UiState()

typealias LimitState = TextState
typealias SaveFailure = TextState
typealias ImportResult = UpdatedState
typealias ErrorKind = ErrorCode
typealias CatalogItem = Item
