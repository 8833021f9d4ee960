/*
 * Loads logos into image views, with a placeholder covering the gap.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import coil3.load
import coil3.request.ImageRequest

/** Loads an image URL into an ImageView through the app's coil image loader (App). */
object LogoLoader {
    /** The placeholder (e.g. initials) shows until the image has loaded, then it is hidden. */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?, placeholder: View?) {
        // Shown first, so a placeholder that an earlier successful load hid on this view shows
        // again for the new load.
        placeholder?.visibility = View.VISIBLE
        // An empty url becomes null and is treated as no image, so onSuccess, which alone hides
        // the placeholder, does not run.
        view.load(url?.ifEmpty { null }) {
            listener(onSuccess = { _: ImageRequest, _ -> placeholder?.visibility = View.INVISIBLE })
        }
    }
}
