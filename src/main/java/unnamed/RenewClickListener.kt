/*
 * Reads the addNew flag on each click. It then either records the syncer's current status and
 * updates the screen, or sends a wake-up signal.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.fenvifen.player.app.PairActivity
import com.fenvifen.player.app.R

/**
 * The pairing screen's main button. In add-new mode (a list was just saved) it acknowledges that
 * result so the screen asks for the next list; otherwise it wakes the pairing loop, which then
 * requests a new code.
 */
class RenewClickListener(
    val addNew: Flag,
    val state: ValueHolder,
    val acknowledged: ValueHolder,
    val syncer: ListSyncer,
    val activity: PairActivity,
    val code: TextView,
    val wakeUp: ItemLoader,
    val button: Button,
    val close: View,
    val status: TextView,
    val busy: View,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The flag is read at click time, not at construction, so one listener serves both modes
        // as addNew changes.
        if (addNew.value) {
            acknowledged.element = syncer.status
            PairActivity.setRenewState(button, addNew, close, false)
            PairActivity.setTextAndShow(status, busy, activity.getString(R.string.pair_send_next))
        } else {
            wakeUp.trySend(Unit)
        }
    }
}
