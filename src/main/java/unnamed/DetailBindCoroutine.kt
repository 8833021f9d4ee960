/*
 * Loads a catalog item off the main thread and binds it into the detail screen's views. It then
 * wires the favourite button and starts the favourite-state and detail loads on the activity.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenvifen.player.app.DetailActivity
import com.fenvifen.player.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun detailBindCoroutine(detailActivity: DetailActivity, itemId: Long) {
    val item = withContext(Dispatchers.IO) {
        return@withContext loadCatalogItem(detailActivity, itemId)
    } ?: run {
        detailActivity.finish()
        return
    }
    // Set on the activity before binding, and before the favourite and detail loads below are
    // started.
    detailActivity.currentItem = item
    (detailActivity.findViewById<View>(R.id.title) as TextView).text = item.title
    (detailActivity.findViewById<View>(R.id.meta) as TextView).text = item.meta
    val poster = detailActivity.findViewById<View>(R.id.poster) as ImageView
    poster.scaleType = ImageView.ScaleType.CENTER_CROP
    poster.clipToOutline = true
    // Outline clipping applies to the poster only. The backdrop just gets a centre-crop scale type
    // here.
    LogoLoader.loadImage(poster, item.posterUrl, null)
    (detailActivity.findViewById<View>(R.id.backdrop) as ImageView).scaleType = ImageView.ScaleType.CENTER_CROP
    // Plot, cast and message are hidden every time this binding runs.
    listOf(R.id.plot, R.id.cast, R.id.message).forEach {
        detailActivity.findViewById<View>(it).visibility = View.GONE
    }
    detailActivity.findViewById<View>(R.id.favorite).setOnClickListener {
        detailActivity.toggleFavorite(item)
    }
    // These loads start only after the click listener is attached.
    detailActivity.loadFavoriteState()
    detailActivity.loadDetails(item)
    return
}
