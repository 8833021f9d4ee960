/*
 * Calls at0 with the request, repository.d.a, zero, the size and the listener. It passes only
 * whether callback is non-null and returns whatever b() yields on the result.
 */
package unnamed

import coil3.EventListener
import coil3.Image
import coil3.request.ImageRequest
import coil3.size.Size

class ChannelLoadTask(
    private val context: ImageRequest,
    private val repository: ws0,
    private val filter: Size,
    private val request: EventListener,
    private val callback: Image?
) {
    suspend fun run(): Any? {
        return at0(
            context,
            repository.d.a,
            0,
            context,
            filter,
            request,
            callback != null
        ).b()
    }
}
