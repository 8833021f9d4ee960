/*
 * Wraps a suspend lambda in a ScopeBody so Java code can launch it; each constructor picks its
 * lambda, either the support reply check for a JobService job or a RetryPlan run on the player.
 * The reply check reads the thread, notifies when the newest message is a reply, and always
 * finishes the job unless it is cancelled.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.os.Build
import com.fenvifen.player.app.App
import com.fenvifen.player.app.PlayerActivity
import com.fenvifen.player.app.R
import com.fenvifen.player.app.SupportActivity
import kotlinx.coroutines.CoroutineScope

/** Coroutine bodies launched from Java: ReplyJob's reply check, and the player's retry of a plan (kind 3). */
class ActionCoroutine private constructor(private val body: suspend () -> Unit) : ScopeBody() {
    constructor(app: App, service: JobService, params: JobParameters, c: kotlin.coroutines.Continuation<*>?) :
        this({ checkReplies(app, service, params) })

    constructor(plan: RetryPlan, activity: PlayerActivity, item: Episode, player: PlayerEngine, c: kotlin.coroutines.Continuation<*>?, kind: Byte) :
        this({ plan.run(activity, item, player) })

    override suspend fun run(scope: CoroutineScope) = body()
}

/**
 * ReplyJob's body: reads the thread with clearUnread, which cancels the job once the newest message
 * is a reply; that reply is what the job waited for, so it notifies.
 */
private suspend fun checkReplies(app: App, service: JobService, params: JobParameters) {
    try {
        val thread = app.getDatabase().clearUnread()
        if (thread.messages.lastOrNull()?.outgoing == true) notifyReply(app)
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Exception) {
        // a failed check waits for the next run
    }
    // Reached after both a successful and a failed check; false asks the system not to reschedule
    // this run.
    service.jobFinished(params, false)
}

/**
 * Strings come from the language-adjusted context; the channel is created from API 26 on, where
 * notifications need one.
 */
private fun notifyReply(app: App) {
    val context = LanguageManager.applyLanguage(app)
    val manager = app.getSystemService(NotificationManager::class.java)
    if (Build.VERSION.SDK_INT >= 26) {
        manager.createNotificationChannel(NotificationChannel("support", context.getString(R.string.support_title), NotificationManager.IMPORTANCE_DEFAULT))
    }
    // Request code and notification id are both 7, so a newer reply notification replaces an
    // earlier one and tapping it opens SupportActivity.
    val open = PendingIntent.getActivity(app, 7, Intent(app, SupportActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
    @Suppress("DEPRECATION")
    val builder = if (Build.VERSION.SDK_INT >= 26) android.app.Notification.Builder(app, "support") else android.app.Notification.Builder(app)
    manager.notify(7, builder.setSmallIcon(android.R.drawable.stat_notify_chat)
        .setContentTitle(context.getString(R.string.support_reply))
        .setContentIntent(open).setAutoCancel(true).build())
}
