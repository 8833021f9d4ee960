package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStarted
import coil3.Extras
import coil3.decode.BitmapFactoryDecoder
import coil3.decode.ExifOrientationStrategy
import coil3.decode.StaticImageDecoder
import coil3.intercept.Interceptor
import coil3.target.ImageViewTarget
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Semaphore

// Stand-ins for coil3 internals the RealImageLoader copy (coil >= 3.4) reaches under its own names.

/** Stand-in name for coil3.RealImageLoader.Options: components, request defaults, the work context and the disk cache. */
class ImageLoaderOptions(
    val components: ComponentRegistry,
    val defaults: coil3.request.ImageRequest.Defaults,
    val coroutineContextLazy: Lazy<CoroutineContext>,
    val diskCacheLazy: Lazy<DiskCache>,
)

/** coil3.Extras as a map (Extras.asMap), read by the copy as extras.values. */
val Extras.values: Map<Extras.Key<*>, Any> get() = asMap()

/** Stand-in name for coil3.ComponentRegistry in its >= 3.4 shape (lazy fetcher and decoder factory lists). */
class ComponentRegistry(
    val interceptors: List<Any>,
    val mappers: List<Any>,
    val keyers: List<Any>,
    fetcherFactories: List<Any>,
    decoderFactories: List<Any>,
) {
    val fetcherFactoriesLazy: Lazy<List<Any>> = lazyOf(fetcherFactories)
    val decoderFactoriesLazy: Lazy<List<Any>> = lazyOf(decoderFactories)
}

/** Stand-in name for coil3.ComponentRegistry.Builder: addMapper/addFetcherFactory = add(component, type). */
class ComponentRegistryBuilder(val kind: Int) {
    var interceptors: MutableList<Any> = ArrayList()
    var mappers: MutableList<Any> = ArrayList()
    var keyers: MutableList<Any> = ArrayList()
    var fetcherFactories: MutableList<Any> = ArrayList()
    var decoderFactories: MutableList<Any> = ArrayList()

    fun addMapper(mapper: Any, type: KClass<*>) {
        mappers.add(mapper to type)
    }

    fun addFetcherFactory(factory: Any, type: KClass<*>) {
        fetcherFactories.add(factory to type)
    }
}

/** coil3.util.toImmutableList (internal): a read-only copy. */
fun <T> List<T>.toImmutableList(): List<T> = Collections.unmodifiableList(ArrayList(this))

/** Stand-in for ComponentRegistry's lazy fetcher entry (the { listOf(factory) } lambdas; kind picks the R8 lambda). */
class LazyFetcherEntry(val value: Any, val kind: Int)

/** Stand-in for ComponentRegistry's lazy decoder entry (kind picks the R8 lambda). */
class LazyDecoderEntry(val value: Any, val kind: Int)

/** Stand-in for the ServiceLoader component lambdas of coil's addServiceLoaderComponents (13 fetchers, 14 decoders). */
class OptionalComponents(val kind: Int)

/** Stand-in for coil's built-in mappers by kind (0 Uri, 1 File, 2 Path, 3 resource Int, 4 String). */
class BuiltInMapper(val kind: Int)

/** Stand-in for coil's built-in keyers by kind (0 Uri, 1 file Uri, 2 resource Uri). */
class BuiltInKeyer(val kind: Int)

/** Stand-in for coil's built-in Fetcher.Factory objects by kind (0 asset, 1 bitmap, 2 byte array, 3 byte buffer, 4 content, 5 data, 6 drawable, 7 file, 8 jar, 9 resource). */
class BuiltInFetcherFactory(val kind: Int)

/** Stand-in for the extras keys of coil's RealImageLoader (serviceLoaderEnabledKey). */
object ImageLoaderKeys {
    val optionalComponents = Extras.Key(true)
}

/** Stand-in for coil's decoder extras keys (bitmapFactoryMaxParallelism, imageDecoderEnabled, bitmapFactoryExifOrientationStrategy). */
object DecoderKeys {
    val parallelism = Extras.Key(4)
    val platformDecoderEnabled = Extras.Key(true)
    val decodePolicy = Extras.Key(DecodePolicy.DEFAULT)
}

/** Stand-in name for coil3.decode.ExifOrientationStrategy (DEFAULT = RESPECT_PERFORMANCE). */
class DecodePolicy(val strategy: ExifOrientationStrategy) {
    companion object {
        val DEFAULT = DecodePolicy(ExifOrientationStrategy.RESPECT_PERFORMANCE)
    }
}

/** Stand-in name for coil3.decode.StaticImageDecoder.Factory(parallelismLock); holds coil's. */
class PlatformDecoderFactory(parallelismLock: Semaphore) {
    val factory = StaticImageDecoder.Factory(parallelismLock)
}

/** Stand-in name for coil3.decode.BitmapFactoryDecoder.Factory(parallelismLock, strategy); holds coil's. */
class BitmapDecoderFactory(parallelismLock: Semaphore, policy: DecodePolicy) {
    val factory = BitmapFactoryDecoder.Factory(parallelismLock, policy.strategy)
}

/** Stand-in name for coil3.util.SystemCallbacks (internal) of a loader. */
class LoaderCallbacks(val imageLoader: RealImageLoader)

/** Stand-in name for coil3.intercept.EngineInterceptor (internal): the last interceptor of the copy's chain. */
class EngineInterceptor(val imageLoader: RealImageLoader, val callbacks: LoaderCallbacks, val requestService: RequestService)

/** Stand-in name for coil3.request.RequestService (AndroidRequestService): findLifecycle = the lifecycle of the request's context. */
class RequestService(val imageLoader: RealImageLoader) {
    companion object {
        fun findLifecycle(request: ImageRequest): RequestLifecycle? {
            var context: Context? = request.context
            while (context != null) {
                if (context is LifecycleOwner) return context.lifecycle
                context = (context as? ContextWrapper)?.baseContext
            }
            return null
        }
    }
}

/** Stand-in name for coil3.request.RequestKeys' extras (ImageRequests_android lifecycle and transitionFactory keys). */
object RequestKeys {
    val lifecycle = Extras.Key<Lifecycle?>(null)
    val transitionFactory = Extras.Key(TransitionFactory.NONE)
}

/** Stand-in name for coil3.request.ViewTargetRequestManager (per view): the current disposable, restart flag and pending clear job. */
class ViewRequestManager(val view: View) {
    var disposable: ViewHandle? = null
    var restart = false
    var pendingClear: Job? = null
}

/**
 * Managers live in this weak map under its own lock, while coil keeps each view's manager in a tag
 * on the view.
 */
private val requestManagers = WeakHashMap<View, ViewRequestManager>()

/** coil's View.requestManager: one manager per view. */
fun viewRequestManager(view: View): ViewRequestManager =
    synchronized(requestManagers) { requestManagers.getOrPut(view) { ViewRequestManager(view) } }

/** Stand-in name for coil3.request.ViewTargetDisposable of a view. */
class ViewHandle(val view: View)

/** Stand-in name for coil3.request.RequestDelegate (internal in coil). */
interface RequestDelegate {
    fun assertActive() {}

    fun start() {}

    suspend fun awaitStarted() {}

    fun complete() {}

    fun dispose() {}
}

/** Stand-in name for coil3.request.BaseRequestDelegate: disposing cancels the job. */
class BaseRequestDelegate(private val job: Job) : RequestDelegate {
    override fun dispose() = job.cancel()
}

/** Stand-in name for coil3.request.LifecycleRequestDelegate: waits for STARTED and cancels the job on destroy. */
class LifecycleRequestDelegate(private val lifecycle: Lifecycle, private val job: Job) : RequestDelegate, DefaultLifecycleObserver {
    override fun start() = lifecycle.addObserver(this)

    override suspend fun awaitStarted() = lifecycle.withStarted {}

    override fun complete() = lifecycle.removeObserver(this)

    override fun dispose() = job.cancel()

    override fun onDestroy(owner: LifecycleOwner) = dispose()
}

/** Stand-in name for coil3.request.ViewTargetRequestDelegate: needs an attached view, observes the lifecycle with the target. */
class ViewTargetRequestDelegate(
    private val imageLoader: RealImageLoader,
    private val request: ImageRequest,
    private val target: ImageViewTarget,
    private val lifecycle: Lifecycle?,
    private val job: Job,
) : RequestDelegate, DefaultLifecycleObserver {
    /**
     * Unlike coil's delegate, neither assertActive nor start hands this delegate to
     * viewRequestManager(view), whereas coil registers it with the view's request manager in both.
     */
    override fun assertActive() {
        if (!target.view.isAttachedToWindow) {
            throw CancellationException("'ViewTarget.view' must be attached to a window.")
        }
    }

    override fun start() {
        lifecycle?.addObserver(this)
        lifecycle?.removeObserver(target)
        lifecycle?.addObserver(target)
    }

    override suspend fun awaitStarted() {
        lifecycle?.withStarted {}
    }

    override fun dispose() {
        job.cancel()
        lifecycle?.removeObserver(target)
        lifecycle?.removeObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) = dispose()
}

/** Stand-in name for coil3.request.ImageResult as the copy reads it (its own request). */
sealed interface ImageResult {
    val request: ImageRequest
    val image: coil3.Image?
}

/** Stand-in name for coil3.request.SuccessResult. */
class SuccessResult(override val request: ImageRequest, override val image: coil3.Image) : ImageResult

/** Stand-in name for coil3.request.ErrorResult. */
class ErrorResult(override val request: ImageRequest, override val image: coil3.Image?, val throwable: Throwable) : ImageResult

/** coil3.util.ErrorResult(request, throwable) (no error image here). */
fun errorResult(request: ImageRequest, throwable: Throwable): ErrorResult = ErrorResult(request, null, throwable)

/** Stand-in name for coil3.request.NullRequestDataException, with the copy's message. */
class NullRequestDataException(message: String) : RuntimeException(message)

/** RealInterceptorChain(request, interceptors, 0, request, size, eventListener, placeholder != null).proceed() over the loader's coil interceptors. */
suspend fun runInterceptors(
    request: ImageRequest,
    imageLoader: RealImageLoader,
    size: coil3.size.Size,
    eventListener: RequestEventListener,
    placeholder: coil3.Image?,
): ImageResult {
    // Only coil Interceptor entries run, so anything else in the list is skipped, including
    // EngineInterceptor above, which implements no interface. The chain therefore has no engine
    // step, unlike coil's loader, whose chain ends in its engine interceptor.
    val interceptors = imageLoader.components.interceptors.filterIsInstance<Interceptor>()
    val result = at0(request.request, interceptors, 0, request.request, size, eventListener, placeholder != null).b()
    return if (result is coil3.request.SuccessResult) {
        SuccessResult(request, result.image)
    } else {
        ErrorResult(request, result.image, (result as coil3.request.ErrorResult).throwable)
    }
}
