/*
 * While the activity is at least started, feeds the app session's state into the text view through
 * StatusTextBinder; collection stops when the activity stops and restarts when it starts again.
 */
package unnamed

import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fenvifen.player.app.MainActivity

suspend fun TextViewUpdater(activity: MainActivity, view: TextView) {
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        val flow = AppContainer.app(activity).session.stateFlow
        val result = StatusTextBinder(view, activity, 1)
        flow.collect(result)
    }
}
