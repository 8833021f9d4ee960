package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView

/** Small view helpers of the detail and support screens. */
object UiUtils {
    fun loadImage(view: ImageView, url: String?, placeholder: View?) = LogoLoader.loadImage(view, url, placeholder)

    /** The Play button's label for the item Play starts, e.g. "Resume · S1 E3" for a started episode. */
    fun playLabel(context: Context, item: Episode?): String {
        val label = formatPlayLabel(context, item?.progress ?: -1)
        return if (item?.type == ItemType.EPISODE && item.meta.isNotEmpty()) "$label · ${item.meta}" else label
    }

    fun dpToPx(context: Context, dp: Int) = Closeables.dpToPx(context, dp)
}
