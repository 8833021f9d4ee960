/*
 * Runs image requests for views with the coil3 component model. The constructor copies the user's
 * interceptors, mappers, keyers, fetcher and decoder factories from options. It appends built-in
 * entries, the decoders sized by a shared semaphore, and EngineInterceptor last, then freezes
 * everything into an immutable ComponentRegistry. enqueue runs execute in the loader's own scope
 * and updates the target view's request manager. execute picks a request delegate, derives the
 * size resolver, scale and precision from the target's ImageView, and runs the interceptor chain
 * on the request's work context. It sends success or error to the target, turns any
 * non-cancellation failure into an ErrorResult, and completes the delegate on every path.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.ImageView
import coil3.target.ImageViewTarget
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.job
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

class RealImageLoader(
    val options: ImageLoaderOptions,
) {
    /** Looked up by name through the field updater in the companion; the name must stay. */
    @Volatile
    var e: Int = 0

    /**
     * With a SupervisorJob, a failing request does not cancel the scope or any other request
     * running in it.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + CoroutineExceptionHandler { _, _ -> })
    val requestService: RequestService
    val components: ComponentRegistry

    init {
        val callbacks = LoaderCallbacks(this)
        requestService = RequestService(this)

        val registry = options.components
        // The builder works on copies of the option lists, so the additions below leave
        // options.components unchanged.
        val builder = ComponentRegistryBuilder(0)
        builder.interceptors = registry.interceptors.toMutableList()
        builder.mappers = registry.mappers.toMutableList()
        builder.keyers = registry.keyers.toMutableList()
        // The lazy factory lists are resolved here, during construction, and each one is wrapped
        // in an entry object.
        builder.fetcherFactories = registry.fetcherFactoriesLazy.value.mapTo(ArrayList()) { LazyFetcherEntry(it, 2) }
        builder.decoderFactories = registry.decoderFactoriesLazy.value.mapTo(ArrayList()) { LazyDecoderEntry(it, 0) }
        val interceptors = builder.interceptors
        val fetcherFactories = builder.fetcherFactories
        val keyers = builder.keyers
        val decoderFactories = builder.decoderFactories

        val extras = options.defaults.extras
        // Optional components are added unless the defaults switch them off.
        if ((extras.values[ImageLoaderKeys.optionalComponents] ?: true) as Boolean) {
            fetcherFactories.add(OptionalComponents(13))
            decoderFactories.add(OptionalComponents(14))
        }
        // Built-in entries are appended after the copied user entries, so in every list the user's
        // components come first.
        builder.addMapper(BuiltInMapper(0), Uri::class)
        builder.addMapper(BuiltInMapper(3), Int::class)
        keyers.add(BuiltInKeyer(0) to ImageUri::class)
        builder.addFetcherFactory(BuiltInFetcherFactory(0), ImageUri::class)
        builder.addFetcherFactory(BuiltInFetcherFactory(4), ImageUri::class)
        builder.addFetcherFactory(BuiltInFetcherFactory(9), ImageUri::class)
        builder.addFetcherFactory(BuiltInFetcherFactory(6), Drawable::class)

        // Without a parallelism extra the value is 4, giving a semaphore with 4 permits; the same
        // semaphore is passed to both decoder factories below.
        val parallelism = (extras.values[DecoderKeys.parallelism] ?: 4) as Int
        val semaphore = Semaphore(parallelism)
        val defaultPolicy = DecodePolicy.DEFAULT
        // The platform decoder is only used on API 29+ with the default decode policy.
        if (Build.VERSION.SDK_INT >= 29 &&
            (extras.values[DecoderKeys.platformDecoderEnabled] ?: true) as Boolean &&
            (extras.values[DecoderKeys.decodePolicy] ?: defaultPolicy) as DecodePolicy == defaultPolicy
        ) {
            decoderFactories.add(LazyDecoderEntry(PlatformDecoderFactory(semaphore), 1))
        }
        val policy = (extras.values[DecoderKeys.decodePolicy] ?: defaultPolicy) as DecodePolicy
        // The bitmap decoder factory is always added, after the platform one when that was added.
        decoderFactories.add(LazyDecoderEntry(BitmapDecoderFactory(semaphore, policy), 1))

        builder.addMapper(BuiltInMapper(1), File::class)
        builder.addFetcherFactory(BuiltInFetcherFactory(8), ImageUri::class)
        builder.addFetcherFactory(BuiltInFetcherFactory(3), ByteBuffer::class)
        builder.addMapper(BuiltInMapper(4), String::class)
        builder.addMapper(BuiltInMapper(2), FilePath::class)
        keyers.add(BuiltInKeyer(1) to ImageUri::class)
        keyers.add(BuiltInKeyer(2) to ImageUri::class)
        builder.addFetcherFactory(BuiltInFetcherFactory(7), ImageUri::class)
        builder.addFetcherFactory(BuiltInFetcherFactory(2), ByteArray::class)
        builder.addFetcherFactory(BuiltInFetcherFactory(5), ImageUri::class)
        builder.addFetcherFactory(BuiltInFetcherFactory(1), Bitmap::class)
        // EngineInterceptor is appended after every user interceptor, so it is the last link in
        // the chain.
        interceptors.add(EngineInterceptor(this, callbacks, requestService))

        components = ComponentRegistry(
            interceptors.toImmutableList(),
            builder.mappers.toImmutableList(),
            keyers.toImmutableList(),
            fetcherFactories.toImmutableList(),
            decoderFactories.toImmutableList(),
        )
    }

    fun enqueue(request: ImageRequest) {
        // The Deferred is dropped: enqueue returns before the request finishes, and the result
        // reaches only the target.
        scope.async(options.coroutineContextLazy.value) { execute(request) }
        val target = request.target ?: return
        val manager = viewRequestManager(target.view)
        synchronized(manager) {
            // A restarted request on the main thread keeps the current disposable.
            if (manager.disposable != null && Looper.myLooper() == Looper.getMainLooper() && manager.restart) {
                manager.restart = false
                return
            }
            // Any pending clear for the view is cancelled and a fresh ViewHandle becomes the
            // view's disposable.
            manager.pendingClear?.cancel()
            manager.pendingClear = null
            manager.disposable = ViewHandle(manager.view)
        }
    }

    suspend fun execute(request: ImageRequest): ImageResult {
        // The calling coroutine's job is handed to the delegate chosen below.
        val job = coroutineContext.job
        val loader = requestService.imageLoader
        val initialTarget = request.target
        val delegate: RequestDelegate = if (initialTarget != null) {
            val lifecycle = request.getExtra(RequestKeys.lifecycle) as RequestLifecycle?
            ViewTargetRequestDelegate(
                loader,
                request,
                initialTarget,
                lifecycle ?: RequestService.findLifecycle(request),
                job,
            )
        } else {
            val lifecycle = request.getExtra(RequestKeys.lifecycle) as RequestLifecycle?
                ?: RequestService.findLifecycle(request)
            if (lifecycle != null) LifecycleRequestDelegate(lifecycle, job) else BaseRequestDelegate(job)
        }
        // Runs before the request is rebuilt or started.
        delegate.assertActive()

        val target = request.target
        val builder = ImageRequestBuilder(request, request.context)
        builder.defaults = loader.options.defaults
        val defined = request.defined
        val definedSizeResolver = defined.sizeResolver
        val sizeResolver: SizeResolver
        // For example, an ImageView with scaleType CENTER or MATRIX gets ORIGINAL, one with
        // FIT_CENTER gets a ViewSizeResolver on that view, and a request without a target gets
        // ORIGINAL.
        if (definedSizeResolver == null) {
            sizeResolver = if (target != null) {
                val view: View = target.view
                if (view is ImageView) {
                    val scaleType = view.scaleType
                    if (scaleType == ImageView.ScaleType.CENTER || scaleType == ImageView.ScaleType.MATRIX) {
                        SizeResolver.ORIGINAL
                    } else {
                        ViewSizeResolver(view)
                    }
                } else {
                    ViewSizeResolver(view)
                }
            } else {
                SizeResolver.ORIGINAL
            }
            builder.sizeResolver = sizeResolver
        } else {
            sizeResolver = definedSizeResolver
        }
        // For example, FIT_CENTER or CENTER_INSIDE gives Scale.FIT, and CENTER_CROP gives
        // Scale.FILL; without an ImageView target, the request's own scale is kept.
        if (defined.scale == null) {
            val imageView = target?.view as? ImageView
            builder.scale = if (imageView != null) {
                when (imageView.scaleType) {
                    ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER,
                    ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER_INSIDE -> Scale.FIT
                    else -> Scale.FILL
                }
            } else {
                request.scale
            }
        }
        if (defined.precision == null) {
            // Only a size taken from the target's own image view may be inexact.
            builder.precision = if (
                (definedSizeResolver != null || sizeResolver != SizeResolver.ORIGINAL) &&
                (target == null || sizeResolver !is ViewSizeResolver ||
                    target.view !is ImageView || target.view !== sizeResolver.view)
            ) Precision.EXACT else Precision.INEXACT
        }
        val built = builder.build()
        val eventListener = RequestEventListener.NONE

        try {
            try {
                // The throw is caught below and turned into an ErrorResult like any other failure.
                if (built.data == NullRequestData) {
                    throw NullRequestDataException("The request's data is null.")
                }
                delegate.start()
                // The target's onStart and the size resolution wait until the delegate reports it
                // has started.
                delegate.awaitStarted()
                built.target?.onStart(null)
                val size = built.sizeResolver.size()
                val result = withContext(built.workContext) {
                    runInterceptors(built, this@RealImageLoader, size, eventListener, null)
                }
                when (result) {
                    is SuccessResult -> {
                        val resultRequest = result.request
                        val resultTarget = built.target
                        if (resultTarget != null) {
                            // The transition factory must be present; the target is updated directly.
                            resultRequest.getExtra(RequestKeys.transitionFactory) as TransitionFactory
                            resultTarget.onSuccess(result.image)
                        }
                        // On success the request listener's view is set to INVISIBLE, whether or
                        // not there is a target.
                        resultRequest.listener?.view?.visibility = View.INVISIBLE
                    }
                    is ErrorResult -> onError(result, built.target, eventListener)
                }
                return result
            } catch (throwable: Throwable) {
                // Cancellation is rethrown so it reaches the coroutine; every other throwable is
                // passed to the target as an ErrorResult and returned.
                if (throwable is CancellationException) throw throwable
                val result = errorResult(built, throwable)
                onError(result, built.target, eventListener)
                return result
            }
        } finally {
            // Completes the delegate on success, on error and on cancellation.
            delegate.complete()
        }
    }

    /**
     * The disk cache is created on the first call and then reused.
     */
    fun diskCache(): DiskCache = options.diskCacheLazy.value

    fun onError(result: ErrorResult, target: ImageViewTarget?, eventListener: RequestEventListener) {
        val request = result.request
        if (target != null) {
            // The transition factory must be present; the target is updated directly.
            request.getExtra(RequestKeys.transitionFactory) as TransitionFactory
            target.onError(result.image)
        }
    }

    companion object {
        @JvmField
        val INITIAL_STATE: Int = 0

        init {
            // Runs when the class is initialised; newUpdater throws if the field named "e" is
            // missing or is not a volatile Int.
            AtomicIntegerFieldUpdater.newUpdater(RealImageLoader::class.java, "e")
        }
    }
}
