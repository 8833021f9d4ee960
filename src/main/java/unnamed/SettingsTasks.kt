/*
 * Top-level helpers that start settings work in the activity's lifecycle scope, plus a formatter
 * that puts the licence state into words for display.
 */
package unnamed

import android.content.Context
import android.text.format.DateFormat
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.fenvifen.player.app.R
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

// The settings' work that runs in coroutines, and the licence state as the settings show it.

/** Sends the activation code (LicenseManager.activate); a refusal shows the server's reason in status. */
fun activateCode(activity: ComponentActivity, code: String, status: TextView, done: () -> Unit) {
    // Clears the old message first, so a previous refusal is not shown while the new request runs.
    status.text = ""
    // lifecycleScope cancels this coroutine when the activity is destroyed, so no status is
    // written after that.
    activity.lifecycleScope.launch {
        try {
            AppContainer.app(activity).database.activate(code)
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the generic catch. Otherwise it would be shown as an
            // unreachable server, and the cancellation would stop here.
            throw e
        } catch (e: RequestException) {
            // A RequestException carries the server's refusal reason, which is inserted into the
            // activation_refused text.
            status.text = activity.getString(R.string.activation_refused, e.message)
        } catch (e: Exception) {
            // Any other failure, such as no connection or an unreadable answer, shows the
            // unreachable text.
            status.setText(R.string.server_unreachable)
        }
        // done runs after success and after handled failures alike. It never runs on cancellation,
        // because that case rethrows above.
        done()
    }
}

/** "My licences" (SuspendActivityAction.loadLicenses). */
fun showLicenses(activity: ComponentActivity) {
    // A SuspendActivityAction with empty arguments is built only to call loadLicenses with the app
    // and activity.
    activity.lifecycleScope.launch { SuspendActivityAction(null, null, null, 0).loadLicenses(AppContainer.app(activity), activity) }
}

/** The lists panel of the main screen's settings (SuspendActivityAction.renderPlaylists). */
fun showLists(activity: ComponentActivity, container: ViewGroup, current: ImportRequest) {
    // The panel wraps the given container. current is the open list, which renderPlaylists marks.
    activity.lifecycleScope.launch { SuspendActivityAction(null, null, null, 0).renderPlaylists(PlaylistPanel(activity, container), current) }
}

/** The licence state in words: lifetime, until a date, or the title of a state that allows nothing. */
fun licenseStateText(context: Context, state: LicenseState): String = when (state) {
    // Year and Trial format the same way: the expiry in milliseconds, in the device's short date
    // format. Life needs no date, and every other state falls through to its title.
    LicenseState.Life -> context.getString(R.string.license_lifetime)
    is LicenseState.Year -> context.getString(R.string.license_until, DateFormat.getDateFormat(context).format(Date(state.expiry)))
    is LicenseState.Trial -> context.getString(R.string.license_until, DateFormat.getDateFormat(context).format(Date(state.expiry)))
    else -> licenseTitle(state, context)
}
