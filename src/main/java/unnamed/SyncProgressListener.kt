/*
 * For each list name, calls PairActivity.setRenewState with false on the button, flag and focus
 * target. It then shows the pair_importing text, filled with that name, in status along with busy.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.fenvifen.player.app.PairActivity
import com.fenvifen.player.app.R

/** Shows on the pairing screen which pushed list is being imported. */
class SyncProgressListener(
    val activity: PairActivity,
    val button: Button,
    val addNew: Flag,
    val focusTarget: View,
    val status: TextView,
    val busy: View,
) : PairPrompt {
    override fun apply(name: String) {
        PairActivity.setRenewState(button, addNew, focusTarget, false)
        PairActivity.setTextAndShow(status, busy, activity.getString(R.string.pair_importing, name))
    }
}
