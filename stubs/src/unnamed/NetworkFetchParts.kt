// Stand-in names for coil's network fetch as SuspendActivityAction reads it: gk0 (NetworkFetcher), ws0.b (RealImageLoader.execute).
package unnamed

import coil3.SingletonImageLoader
import coil3.decode.ImageSource
import coil3.network.NetworkResponseBody
import coil3.request.ImageRequest
import coil3.request.ImageResult
import okio.Buffer
import okio.FileSystem

/** Stand-in for coil3.network.NetworkFetcher as buildAction reads it: a = the url, h = body to image source, d = mime type. */
class gk0(@JvmField val a: String, private val fileSystem: FileSystem) {
    suspend fun h(body: NetworkResponseBody): ImageSource {
        val buffer = Buffer()
        body.writeTo(buffer)
        return ImageSource(buffer, fileSystem)
    }

    /**
     * d ignores url; coil guesses a missing or text/plain type from the url's extension, where
     * this returns null.
     */
    companion object {
        /** The response's content type, without parameters; text/plain means unknown. */
        fun d(url: String, contentType: String?): String? =
            contentType?.substringBefore(';')?.trim()?.takeUnless { it.isEmpty() || it == "text/plain" }
    }
}

/** RealImageLoader.execute: runs the request on the app's image loader. */
suspend fun ws0.b(request: ImageRequest): ImageResult = SingletonImageLoader.get(request.context).execute(request)
