/*
 * Drives the pairing screen in a loop. When the stored expiry time has passed, it requests a new
 * pairing code and shows it as text and as a QR image. Each round it polls the server and combines
 * the snapshot with the record store's status to set the status text, the spinner and the action
 * button. Polled items are synced, and if syncing fails they are stored and the activity hands off
 * to the start screen. pairActivity.startedAt holds the code's local expiry and is shared with the
 * activity, and pairClient.refreshing stays true for as long as run executes.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.fenvifen.player.app.PairActivity
import com.fenvifen.player.app.R
import com.fenvifen.player.app.StartActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The class keeps no state of its own: pairState, acknowledged, failureShown and addNew are
 * mutable holders carried from one loop round to the next.
 */
class PairSessionCoroutine(
    private val pairActivity: PairActivity,
    private val pairClient: LicenseManager,
    private val codeView: TextView,
    private val pairState: ObjectRef<PairState>,
    private val recordStore: ListSyncer,
    private val qrView: ImageView,
    private val deviceView: TextView,
    private val failureShown: Flag,
    private val acknowledged: ObjectRef<SyncResult?>,
    private val actionButton: Button,
    private val statusView: TextView,
    private val progressView: View,
    private val addNew: Flag,
    private val focusTarget: View,
    private val wakeUp: ItemLoader
) {

    /**
     * Loops until cancelled. Ordinary exceptions from a round are caught and shown, so the loop
     * only ends through cancellation or an exception thrown by the wait step.
     */
    suspend fun run() {
        // A zero expiry makes the first round request a code at once, because the current time is
        // always at least zero.
        pairActivity.startedAt = 0L
        pairClient.refreshing = true
        try {
            while (true) {
                val waitMs = try {
                    // The default pause between polls is 5 s, and it drops to 3 s below while
                    // something is in progress.
                    var interval = 5000L
                    // Request a fresh pairing code once the previous one has expired.
                    if (System.currentTimeMillis() >= pairActivity.startedAt) {
                        codeView.text = "\u00B7\u00B7\u00B7\u00B7"
                        val msg = pairActivity.getString(R.string.pair_connecting)
                        PairActivity.setTextAndShow(statusView, progressView, msg)
                        // Clears the previous round's state and results so that old status is not
                        // shown next to the new code.
                        pairState.value = PairState.NONE
                        PairActivity.setRenewState(actionButton, addNew, focusTarget, false)
                        recordStore.payload = null
                        recordStore.status = null
                        val isPinSetup = pairActivity.unlocked
                        val step = WaitStep(pairClient, isPinSetup, 0.toByte())
                        val pairCode: PairCode = pairClient.authenticate(step)
                        codeView.text = pairCode.code
                        ViewImages.show(qrView, PairActivity.buildPairUrl(pairClient, pairCode.code))
                        // The code's lifetime is taken from the server's own clock difference, so
                        // the device clock does not need to match the server. For example,
                        // expiresAt 1000 and serverTime 700 give 300 s, so the next code is
                        // requested 300000 ms after local now.
                        pairActivity.startedAt =
                            (pairCode.expiresAt - pairCode.serverTime) * 1000L + System.currentTimeMillis()
                        val waiting = pairActivity.getString(R.string.pair_waiting)
                        PairActivity.setTextAndShow(statusView, progressView, waiting)
                    }

                    deviceView.text = pairClient.getDeviceId()
                    val snapshot: PairSnapshot = pairClient.authenticate(PollStep(pairClient, 0.toByte()))
                    // A successful poll resets the flag, so the next failure moves focus to the
                    // action button again.
                    failureShown.value = false
                    val items = snapshot.items
                    // Items arrived: sync them; if that fails, store them and move on to the start screen,
                    // staying suspended until this coroutine is cancelled.
                    if (!items.isEmpty()) {
                        val listener = SyncProgressListener(
                            pairActivity, actionButton, addNew, focusTarget, statusView, progressView
                        )
                        if (recordStore.syncLists(items, listener)) {
                            // After a successful sync, the expiry is pushed 10 minutes ahead so
                            // the current code stays in place.
                            pairActivity.startedAt = System.currentTimeMillis() + 600000L
                        } else {
                            pairClient.storeItems(items)
                            pairActivity.startActivity(
                                Intent(pairActivity, StartActivity::class.java)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .putExtra("no_intro", true)
                            )
                            pairActivity.finish()
                            // Suspends here so no further rounds run while the activity finishes;
                            // cancellation still reaches the finally block.
                            Suspensions.suspendForever()
                        }
                    }

                    // Polls faster while a payload is pending or the peer has left the NONE state.
                    if (recordStore.payload != null || snapshot.state != PairState.NONE) {
                        interval = 3000L
                    }
                    // The code is dimmed once the peer is no longer in the NONE state.
                    codeView.alpha = if (snapshot.state == PairState.NONE) 1.0f else 0.3f
                    val result = recordStore.status
                    // loaded means a "saved" status that differs from the acknowledged one. After
                    // acknowledgement, the branch further down shows pair_send_next instead.
                    val loaded = result?.status == "saved" && result != acknowledged.value
                    val state = snapshot.state
                    val closed = state == PairState.CLOSED
                    // The branch order sets the priority: closed, then loaded, silent,
                    // acknowledged, pending payload, not connected, connected.
                    val text = if (closed) {
                        // No prefix is added when there is no result or its status is "missing".
                        val prefix = result
                            ?.takeIf { it.status != "missing" }
                            ?.let { pairActivity.describeStatus(it) + "\n" }
                            ?: ""
                        prefix + pairActivity.getString(
                            if (loaded) R.string.pair_closed_loaded else R.string.pair_closed
                        )
                    } else if (loaded) {
                        pairActivity.describeStatus(result)
                    } else if (state == PairState.SILENT) {
                        pairActivity.getString(R.string.pair_silent)
                    } else if (result != null && result == acknowledged.value) {
                        pairActivity.getString(R.string.pair_send_next)
                    } else if (recordStore.payload != null) {
                        pairActivity.describeStatus(result)
                    } else if (state != PairState.CONNECTED) {
                        pairActivity.getString(R.string.pair_waiting)
                    } else {
                        pairActivity.getString(R.string.pair_connected)
                    }
                    // The spinner is hidden once the session is closed, a result is loaded, or the
                    // status is "failed".
                    val showProgress = !closed && !loaded && result?.status != "failed"
                    statusView.text = text
                    progressView.visibility = if (showProgress) View.VISIBLE else View.GONE
                    PairActivity.setRenewState(actionButton, addNew, focusTarget, loaded)
                    // pairState still holds the previous round's state here, so focus moves only
                    // on the transition into CLOSED.
                    if (closed && !loaded && pairState.value != PairState.CLOSED) {
                        actionButton.requestFocus()
                    }
                    pairState.value = snapshot.state
                    interval
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // A rate limit is recognised only by this exact message and backs off for 60
                    // s; any other error waits 15 s.
                    val rateLimited = e is ApiException && e.message == "rate_limited"
                    PairActivity.setRenewState(actionButton, addNew, focusTarget, false)
                    statusView.text = pairActivity.getString(
                        if (rateLimited) R.string.pair_locked else R.string.server_unreachable
                    )
                    progressView.visibility = View.GONE
                    // Focus moves only on the first failure in a row.
                    if (!failureShown.value) {
                        actionButton.requestFocus()
                    }
                    failureShown.value = true
                    if (rateLimited) 60000L else 15000L
                }

                // A non-null result means the wait was cut short, so a new code is requested right away.
                val backgroundLoader = BackgroundLoader(wakeUp, null, 3.toByte())
                if (withTimeoutOrNull(waitMs, backgroundLoader as suspend CoroutineScope.() -> Any?) != null) {
                    // A zero expiry makes the check at the top of the next round request a new
                    // code.
                    pairActivity.startedAt = 0L
                }
            }
        } finally {
            // Runs on every exit, including cancellation.
            pairClient.refreshing = false
        }
    }
}
