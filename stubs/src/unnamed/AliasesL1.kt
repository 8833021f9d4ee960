package unnamed

/** coil3.decode.ImageSource (BitmapFactoryDecoder copy, MutexedRequest). */
typealias Source = coil3.decode.ImageSource

/** coil3.request.Options (BitmapFactoryDecoder copy). */
typealias Options = coil3.request.Options

/** coil3.decode.ExifOrientationStrategy (BitmapFactoryDecoder copy). */
typealias Policy = coil3.decode.ExifOrientationStrategy

/** coil3.decode.DecodeResult (BitmapFactoryDecoder copy). */
typealias LoadResult = coil3.decode.DecodeResult

/** coil3.Uri (RealImageLoader copy: keyer and fetcher registrations). */
typealias ImageUri = coil3.Uri

/** okio.Path (RealImageLoader copy: the Path mapper). */
typealias FilePath = okio.Path

/** coil3.disk.DiskCache. */
typealias DiskCache = coil3.disk.DiskCache

/** androidx.lifecycle.Lifecycle, the lifecycle a request is bound to. */
typealias RequestLifecycle = androidx.lifecycle.Lifecycle

/** coil3.transition.Transition.Factory. */
typealias TransitionFactory = coil3.transition.Transition.Factory

/** coil3.size.Scale. */
typealias Scale = coil3.size.Scale

/** coil3.size.Precision. */
typealias Precision = coil3.size.Precision

/** coil3.size.SizeResolver. */
typealias SizeResolver = coil3.size.SizeResolver

/** coil3.size.ViewSizeResolver (any view). */
typealias ViewSizeResolver = coil3.size.ViewSizeResolver<*>

/** coil3.size.ViewSizeResolver(view), coil's factory function. */
fun <T : android.view.View> ViewSizeResolver(view: T): coil3.size.ViewSizeResolver<T> = coil3.size.ViewSizeResolver(view)

/** coil3.request.NullRequestData, the data of a request built without any. */
typealias NullRequestData = coil3.request.NullRequestData

/** coil3.EventListener (NONE). */
typealias RequestEventListener = coil3.EventListener
