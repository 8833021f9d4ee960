package unnamed

import android.widget.TextView
import com.fenvifen.player.app.StartActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

private suspend fun StartActivity.collectStatusText(target: TextView) {
    AppContainer.get(this).license().licenseState.collect(StatusTextBinder(target, this, 2))
}

private suspend fun StartActivity.showStatusWhenStarted(target: TextView) {
    // Collection stops below STARTED and starts again on each return to STARTED.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectStatusText(target)
    }
}
