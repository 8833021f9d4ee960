/*
 * Registered as the App's lifecycle callbacks, it records each activity from creation until
 * destruction. It starts the periodic check on the first creation and sends licence and language
 * changes into one ActivityRestarter run, guarded by flag. getActivities hands out a copy, so
 * callers iterating it are not disturbed by later creates or destroys.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.fenvifen.player.app.App
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The App's activity tracker: keeps the live activities, runs the periodic licence check
 * (BackgroundLoader case 5) and restarts the screens when the licence changes.
 */
class ViewHolderSource(@JvmField val container: App) : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<Activity>()
    private var checkJob: Job? = null

    /** Set while a restart is pending, so a second change does not start another one. */
    private var flag = false

    fun getApp(): App = container

    fun getActivities(): List<Activity> = ArrayList(activities)

    fun getCount(): Int = activities.size

    fun setFlag(value: Boolean) {
        flag = value
    }

    /** (Re)starts the periodic licence check, so it runs at once (e.g. right after the terms). */
    fun schedule() {
        // The old job is cancelled first, so only one check loop runs, and the new launch starts
        // the loop from the beginning.
        checkJob?.cancel()
        checkJob = container.scope.launch { runBody<Any?>(BackgroundLoader(this@ViewHolderSource, null, 5), this) }
    }

    /** After a language change every open screen restarts in it, as after a licence change. */
    fun restartAll() = onLicenseChanged()

    fun onLicenseChanged() {
        if (flag) return
        flag = true
        container.scope.launch { ActivityRestarter(this@ViewHolderSource).restart() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
        // checkJob is null only before the first schedule, so later creations do not restart the
        // check.
        if (checkJob == null) schedule()
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
