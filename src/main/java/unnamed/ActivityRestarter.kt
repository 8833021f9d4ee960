/*
 * Waits for the app to leave the foreground, then releases the player in each PlayerActivity the
 * owner lists and waits for those releases to finish. If the owner still reports a nonzero count,
 * it launches RestartActivity in a new task and passes this process id.
 */
package unnamed

import android.content.Intent
import android.os.Process
import com.fenvifen.player.app.PlayerActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.joinAll

class ActivityRestarter(
    private val owner: ViewHolderSource
) {
    suspend fun restart() {
        val app = owner.getApp()
        // Suspends until no main screen is in front (the flag MainActivity sets while resumed).
        app.foreground.first { it == false }

        val jobs = mutableListOf<Job>()
        for (activity in owner.getActivities()) {
            if (activity is PlayerActivity) {
                val job = activity.releasePlayer()
                if (job != null) {
                    jobs.add(job)
                }
            }
        }
        // Joining before setFlag and the launch means no release job is still running when the
        // restart begins; activities that return a null job are not waited on.
        jobs.joinAll()

        owner.setFlag(false)
        if (owner.getCount() == 0) {
            return
        }

        app.startActivity(
            Intent(app, com.fenvifen.player.app.RestartActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("process", Process.myPid())
        )
    }
}
