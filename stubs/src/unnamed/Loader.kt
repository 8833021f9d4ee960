/*
 * A fresh semaphore per loadBlocking call, unlike coil's shared one, limits no concurrent decodes.
 */
package unnamed

import coil3.decode.BitmapFactoryDecoder
import coil3.decode.DecodeResult
import coil3.decode.Decoder
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.sync.Semaphore

/** Stand-in name for coil3.decode.Decoder as the BitmapFactoryDecoder copy (MutexedRequest) implements it: fetchLocked = decode. */
interface Loader : Decoder {
    suspend fun fetchLocked(): LoadResult

    override suspend fun decode(): DecodeResult? = fetchLocked()
}

/** The context BitmapFactoryDecoder's blocking decode runs in (runInterruptible's default: the caller's). */
val blockingContext: CoroutineContext = EmptyCoroutineContext

/** BitmapFactoryDecoder's blocking decode: hands the request's source, options and EXIF strategy to coil's decoder. */
suspend fun loadBlocking(request: MutexedRequest): LoadResult =
    BitmapFactoryDecoder(request.source, request.options, Semaphore(1), request.policy).decode()
