/*
 * Builds the Play label. A missing item is formatted as progress -1, and " · meta" is added only
 * for an episode whose meta is not empty.
 */
package unnamed

import android.content.Context

/** Small view helpers of the detail screen. */
object UiUtils {
    /** The Play button's label for the item Play starts, e.g. "Resume · S1 E3" for a started episode. */
    fun playLabel(context: Context, item: Episode?): String {
        val label = formatPlayLabel(context, item?.progress ?: -1)
        return if (item?.type == ItemType.EPISODE && item.meta.isNotEmpty()) "$label · ${item.meta}" else label
    }
}
