package unnamed

import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The item kind as the player's panel queries name it. */
typealias ContentType = ItemType

/** The detail panel runs the shared detail coroutine bodies (CacheUpdateCoroutine). */
typealias Operation = DetailController

/** Provider details as the detail panel names them. */
typealias Product = InfoResult

/** The support thread under the licence manager's name (LicenseManager.clearUnread). */
typealias VerifyResponse = SupportThread

/** A list sync outcome under the pairing loop's name. */
typealias SyncResult = PairRecord

/** The API client's error under the pairing loop's name. */
typealias ApiException = RequestException

/** The QR drawer under the pairing loop's name. */
typealias ViewImages = QrImages

/** A pending item that opened to a list to import. */
typealias DownloadResult = LoadRequest

/** The blocked licence state, in which support works as an appeal. */
typealias AppealMode = LicenseState.Blocked

/**
 * authenticate called the compiled way, with the caller's continuation (coroutine bodies written
 * as g51): returns COROUTINE_SUSPENDED or the result, and resumes continuation later.
 */
fun <T> LicenseManager.authenticate(block: (String) -> T, continuation: kotlin.coroutines.Continuation<Any?>): Any? =
    (suspend { authenticate(block) } as suspend () -> Any?).startCoroutineUninterceptedOrReturn(continuation)
