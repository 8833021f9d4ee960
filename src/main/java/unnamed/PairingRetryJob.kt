/*
 * Polls the pairing status in an endless loop. Between rounds it waits for up to the backoff while
 * a QrLifecycleJob in mode 0 waits for the refresh signal, so a signal ends the wait early.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.fenvifen.player.app.R
import com.fenvifen.player.app.SupportActivity
import com.fenvifen.player.app.SupportQrActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Loads the pairing status over and over. On failure it shows the error and the
 * retry button; each round waits for the backoff or a refresh signal.
 */
internal class PairingRetryJob(private val activity: SupportQrActivity) {
    suspend operator fun invoke() {
        while (true) {
            // Reset every round: 10 seconds normally, raised to 60 seconds after a rate limit
            // error.
            var backoff = 10_000L
            try {
                activity.loadStatus()
                activity.findViewById<View>(R.id.retry).visibility = View.GONE
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the loop stops with its coroutine instead of being
                // treated as a failed load.
                throw e
            } catch (e: Exception) {
                val code = (e as? RequestException)?.message
                // A bad_request when no pairing exists but a status was seen before hands off to
                // the support screen and ends the loop.
                if (code == "bad_request" && activity.pairing == null && activity.previousStatus != null) {
                    activity.startActivity(Intent(activity, SupportActivity::class.java)
                        .putExtra("write_here", true))
                    activity.finish()
                    return
                }
                val rateLimited = code == "rate_limited"
                activity.findViewById<TextView>(R.id.status).setText(
                    if (rateLimited) R.string.pair_locked else R.string.server_unreachable)
                activity.findViewById<View>(R.id.retry).visibility = View.VISIBLE
                if (rateLimited) backoff = 60_000L
            }
            withTimeoutOrNull(backoff) { QrLifecycleJob(0, activity).invoke() }
        }
    }
}
