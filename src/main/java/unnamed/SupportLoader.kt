/*
 * Two coroutine bodies for the support screen. One reconnects whenever the screen is started; the
 * other fetches and shows the thread, then always clears the connecting flag.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fenvifen.player.app.R
import com.fenvifen.player.app.SupportActivity
import kotlinx.coroutines.CoroutineScope

/** SupportActivity's loader (kind 1): loads the thread each time the screen is started. */
class SupportLoader(val activity: SupportActivity, c: kotlin.coroutines.Continuation<*>?, val kind: Byte) : ScopeBody() {
    override suspend fun run(scope: CoroutineScope) {
        // repeatOnLifecycle runs the block each time the activity reaches STARTED and cancels it
        // on STOPPED. It returns only when the activity is destroyed.
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) { activity.connect() }
    }
}

/**
 * SupportActivity.connect's body (kind 11): fetches the thread (which also marks it read) and
 * shows it; on failure the error goes to the status line and Retry appears.
 */
class StatusCoroutine(val activity: SupportActivity, val status: TextView, c: kotlin.coroutines.Continuation<*>?, val kind: Byte) : ScopeBody() {
    override suspend fun run(scope: CoroutineScope) {
        try {
            // The status line is cleared only after the fetch returns, so any previous error stays
            // visible while the request runs.
            val thread = AppContainer.app(activity).getDatabase().clearUnread()
            status.text = ""
            activity.showFormState(thread)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            // Only a RequestException whose message is rate_limited shows the locked text. Every
            // other failure, including other refusals, shows the unreachable text, and Retry
            // becomes visible.
            status.setText(if ((e as? RequestException)?.message == "rate_limited") R.string.pair_locked else R.string.server_unreachable)
            activity.findViewById<View>(R.id.retry).visibility = View.VISIBLE
        } finally {
            // finally resets the flag however the fetch ends, whether by success, failure or
            // cancellation, so the send guard in SupportClickListener is released.
            activity.connecting = false
        }
    }
}
