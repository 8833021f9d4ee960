/*
 * Submits a support request and updates the support screen with the outcome. m builds a
 * SupportRequest from the constructor fields and options.key and hands it to the database's
 * authenticate with itself as continuation, returning COROUTINE_SUSPENDED if that call suspends.
 * Whether the outcome arrives directly or on a later call with started set, any non-cancellation
 * exception becomes reason, which picks the error text. The screen is then reset and connect is
 * called.
 */
package unnamed

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Build
import android.widget.EditText
import android.widget.Toast
import com.fenvifen.player.app.R
import com.fenvifen.player.app.ReplyJob
import com.fenvifen.player.app.SupportActivity
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class SupportSubmitTask(
    val activity: SupportActivity,
    val isAppeal: Boolean,
    val subject: String,
    val body: String,
    val contact: String,
    val options: SupportOption,
    val deviceInfo: String,
    val appVersion: String,
    c: Continuation<Any?>?
) : g51(2, c), vz {
    // Set once the request has been sent; the next call resumes with its outcome.
    var started = false

    public override fun h(p1: Any?, p2: Any?): Any? =
        (i(p2 as Continuation<Any?>?, p1) as SupportSubmitTask).m(Unit)

    public override fun i(c: Continuation<Any?>?, value: Any?): Continuation<Any?> =
        SupportSubmitTask(activity, isAppeal, subject, body, contact, options, deviceInfo, appVersion, c)

    public override fun m(result: Any?): Any? {
        // A null reason after the try blocks is what marks success below.
        var reason: Exception? = null
        if (!started) {
            bb.B(result)
            try {
                val repository = AppContainer.app(activity).getDatabase()
                started = true
                if (repository.authenticate(
                        SupportRequest(repository, isAppeal, subject, body, contact, options.key, deviceInfo, appVersion),
                        this
                    ) === COROUTINE_SUSPENDED
                ) {
                    return COROUTINE_SUSPENDED
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                reason = e
            }
        } else {
            try {
                bb.B(result)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                reason = e
            }
        }
        val errorMessage: Int? = reason?.let {
            // Only a RequestException's message is matched; any other exception gives null and
            // falls to server_unreachable. For example, a RequestException with message limit and
            // isAppeal true shows support_appeal_limit.
            when ((it as? RequestException)?.message) {
                "bad_answer" -> R.string.support_bad_answer
                "rate_limited" -> R.string.pair_locked
                "closed" -> R.string.support_closed
                "limit" -> if (isAppeal) R.string.support_appeal_limit else R.string.support_limit
                else -> R.string.server_unreachable
            }
        }
        // These resets and the final connect call run after success and failure alike.
        activity.connecting = false
        activity.findViewById<EditText>(R.id.answer).text.clear()
        if (errorMessage == null) {
            activity.findViewById<EditText>(R.id.message_text).text.clear()
            Toast.makeText(activity, R.string.support_sent, Toast.LENGTH_LONG).show()
            val packageManager = activity.packageManager
            // The notification permission and the reply job are set up only on devices that report
            // a touchscreen and no leanback feature.
            if (!packageManager.hasSystemFeature("android.software.leanback") &&
                packageManager.hasSystemFeature("android.hardware.touchscreen")
            ) {
                if (Build.VERSION.SDK_INT >= 33) {
                    val permission = "android.permission.POST_NOTIFICATIONS"
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        activity.requestPermissions(arrayOf(permission), 7)
                    }
                }
                // setPeriodic(900000L) repeats every 15 minutes on any network; scheduling again
                // with job id 7 replaces a job already scheduled under that id.
                val jobInfo = JobInfo.Builder(7, ComponentName(activity, ReplyJob::class.java))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPeriodic(900000L)
                    .build()
                activity.getSystemService(JobScheduler::class.java).schedule(jobInfo)
            }
        } else {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show()
        }
        activity.connect()
        return Unit
    }
}
