/*
 * The chip is inflated with a null parent, so its layout's own layout params are dropped and the
 * caller's container decides them.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import com.fenvifen.player.app.R

object ViewFactory {
    /** A focusable chip button (season picker) showing text. */
    fun createChip(context: Context, text: String): Button =
        (LayoutInflater.from(context).inflate(R.layout.chip, null, false) as Button).also { it.text = text }
}
