package unnamed

import android.content.Context
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import coil3.Extras
import coil3.getExtra
import coil3.target.ImageViewTarget
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

/**
 * Stand-in name for coil3.request.ImageRequest as the RealImageLoader copy reads it: holds coil's
 * request plus the image-view target and the app's placeholder listener (workContext =
 * interceptorCoroutineContext). BackgroundTask reads the same R8 name as coil's
 * ViewTargetRequestDelegate (lifecycle, job, target; a lifecycle observer), so those fields are here too.
 */
class ImageRequest(
    @JvmField val request: coil3.request.ImageRequest,
    @JvmField val target: ImageViewTarget?,
    @JvmField val listener: PlaceholderListener?,
) : DefaultLifecycleObserver {
    @JvmField var lifecycle: Lifecycle? = null
    @JvmField var job: Job? = null

    val context: Context get() = request.context
    val data: Any get() = request.data
    val defined: coil3.request.ImageRequest.Defined get() = request.defined
    val sizeResolver: SizeResolver get() = request.sizeResolver
    val scale: Scale get() = request.scale
    val workContext: CoroutineContext get() = request.interceptorCoroutineContext

    fun <T> getExtra(key: Extras.Key<T>): T = request.getExtra(key)
}

/** The app's ImageRequest.Listener that hides a placeholder view once the image is shown. */
class PlaceholderListener(val view: View?)

/** Stand-in name for coil3.request.ImageRequest.Builder(request, context): the fields the copy fills in, handed to coil's builder. */
class ImageRequestBuilder(private val source: ImageRequest, context: Context) {
    private val builder = coil3.request.ImageRequest.Builder(source.request, context)

    var defaults: coil3.request.ImageRequest.Defaults? = null
        set(value) {
            field = value
            if (value != null) builder.defaults(value)
        }
    var sizeResolver: SizeResolver? = null
        set(value) {
            field = value
            if (value != null) builder.size(value)
        }
    var scale: Scale? = null
        set(value) {
            field = value
            if (value != null) builder.scale(value)
        }
    var precision: Precision? = null
        set(value) {
            field = value
            if (value != null) builder.precision(value)
        }

    fun build(): ImageRequest = ImageRequest(builder.build(), source.target, source.listener)
}
