@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import coil3.intercept.Interceptor
import coil3.intercept.RealInterceptorChain
import coil3.request.ImageRequest
import coil3.request.ImageResult
import coil3.size.Size

/** Stand-in name for coil3.intercept.RealInterceptorChain (b = proceed); hands on to coil's. */
class at0(
    initialRequest: ImageRequest,
    interceptors: List<Interceptor>,
    index: Int,
    request: ImageRequest,
    size: Size,
    eventListener: coil3.EventListener,
    isPlaceholderCached: Boolean,
) {
    private val chain = RealInterceptorChain(initialRequest, interceptors, index, request, size, eventListener, isPlaceholderCached)

    suspend fun b(): ImageResult = chain.proceed()
}
