/*
 * Shows a support screen with a pairing QR code, a short code, the message thread and how many
 * requests remain. onCreate finishes at once unless enforceLicense is set; otherwise it fills the
 * static texts and launches QrLifecycleJob. Each loadStatus call compares the new thread with
 * previousStatus to redraw it and detect new messages. It also uses pairing and expiresAt to
 * decide whether a new code must be requested. refreshSignal is bumped by the retry button.
 */
package com.fenvifen.player.app

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.AppContainer
import unnamed.AppealMode
import unnamed.BaseActivity
import unnamed.InsetsHelper
import unnamed.LayoutUtils
import unnamed.QrLifecycleJob
import unnamed.SupportThread
import unnamed.QrImages
import unnamed.SupportCode
import unnamed.Closeables

class SupportQrActivity : BaseActivity() {
    var pairing: SupportCode? = null
    var expiresAt = 0L
    var previousStatus: SupportThread? = null
    var refreshing = false
    /**
     * Starts at -1; only a change of value matters, as the retry click increments it.
     */
    val refreshSignal = MutableStateFlow(-1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!AppContainer.app(this).getDatabase().enforceLicense) {
            finish()
            return
        }
        // Keeps the screen on while the code is displayed.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_support_qr)
        val root = findViewById<View>(R.id.root)
        InsetsHelper.applyInsets(root)
        findViewById<TextView>(R.id.heading).setText(
            if (AppContainer.app(this).getDatabase().getLicenseState() == AppealMode) R.string.appeal_title else R.string.support_title
        )
        findViewById<TextView>(R.id.device).text = getString(R.string.device_id, AppContainer.app(this).getDatabase().getDeviceId())
        findViewById<TextView>(R.id.step).text =
            getString(
                R.string.support_code_step,
                ("https://pair.tvapp.example".trimEnd('/') + "/destek").removePrefix("https://").removePrefix("http://")
            )
        // Retry wakes the status loop; write opens the form on this device.
        findViewById<View>(R.id.retry).setOnClickListener { refreshSignal.value++ }
        findViewById<View>(R.id.write).setOnClickListener { startActivity(Intent(this, SupportActivity::class.java).putExtra("write_here", true)) }
        findViewById<View>(R.id.write).requestFocus()
        findViewById<TextView>(R.id.status).setText(R.string.pair_connecting)
        // The status loop runs while the screen is started; it shows errors and retries
        // (PairingRetryJob) instead of letting them end the app.
        lifecycleScope.launch { QrLifecycleJob(1, this@SupportQrActivity).invoke() }
    }

    suspend fun loadStatus() {
        val support = AppContainer.app(this).getDatabase()
        // The result of clearUnread serves as the current thread status.
        val status = support.clearUnread()
        val previous = previousStatus
        previousStatus = status
        findViewById<TextView>(R.id.left).text =
            LayoutUtils.describeRemaining(this, status, AppContainer.app(this).getDatabase().getLicenseState() == AppealMode)
        // The thread is rebuilt only when messages changed; on the first call previous is null, so
        // it is always built.
        if (previous?.messages != status.messages) {
            val thread = findViewById<LinearLayout>(R.id.thread)
            val focused = thread.hasFocus()
            LayoutUtils.fillThread(this, thread, status.messages)
            val last = thread.getChildAt(thread.childCount - 1)
            if (last != null) {
                // If the user was not in the thread and the newest message is not their own, focus
                // moves to it after layout; otherwise the last row is scrolled into view with 40
                // dp of extra room below it.
                if (!focused && !status.messages.last().isOwn) {
                    last.post {
                        val list = findViewById<LinearLayout>(R.id.thread)
                        list.getChildAt(list.childCount - 1)?.requestFocus()
                    }
                } else {
                    val offset = Closeables.dpToPx(this, 40)
                    last.post { last.requestRectangleOnScreen(Rect(0, 0, last.width, last.height + offset)) }
                }
            }
        }
        // In appeal mode the appeal must be open with appeals left; otherwise at least one
        // question must remain.
        val canShow =
            if (AppContainer.app(this).getDatabase().getLicenseState() == AppealMode) status.appealOpen && status.appealsLeft > 0 else status.questionsLeft > 0
        findViewById<View>(R.id.phone).visibility = if (canShow) View.VISIBLE else View.GONE
        findViewById<View>(R.id.write).visibility = if (canShow) View.VISIBLE else View.GONE
        // A code is requested only when the user may write and there is none or it has expired;
        // elapsedRealtime ignores wall-clock changes.
        if (canShow && (pairing == null || SystemClock.elapsedRealtime() >= expiresAt)) {
            // Placeholder shown while the new code is requested.
            findViewById<TextView>(R.id.code).text = "····-····"
            val requestSupport = AppContainer.app(this).getDatabase()
            val code = requestSupport.authenticate { requestSupport.createCode() }
            pairing = code
            // Lifetime reported by the server, 15 minutes when it sends none
            expiresAt = SystemClock.elapsedRealtime() +
                ((code.expiresAt - code.serverTime).takeIf { code.serverTime > 0 }?.toLong() ?: 900L) * 1000L
            QrImages.show(
                findViewById<ImageView>(R.id.qr),
                "https://pair.tvapp.example".trimEnd('/') + "/destek" + "#t=${code.token}",
            )
            findViewById<TextView>(R.id.code).text = code.code
        }
        // On the first call nothing counts as new, so the status shows waiting rather than
        // arrived.
        val newMessages = if (previous == null) {
            emptyList()
        } else {
            status.messages.filter { message -> previous.messages.none { it.id == message.id } }
        }
        // Only new messages change the flag: the newest one from the other side sets it, an own
        // one clears it, and none leaves it as before.
        newMessages.lastOrNull()?.let { refreshing = !it.isOwn }
        findViewById<TextView>(R.id.status).text = if (refreshing) {
            getString(R.string.support_arrived)
        } else {
            if (canShow) getString(R.string.support_waiting) else ""
        }
    }
}
