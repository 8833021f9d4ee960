/*
 * Runs the notice's check again: it refreshes the licence, then needsTerms decides between showing
 * the notice and hiding it to open the picker.
 */
package unnamed

import android.view.View
import com.fenvifen.player.app.R
import com.fenvifen.player.app.StartActivity
import kotlinx.coroutines.CoroutineScope

/** The notice's "check again": refreshes the licence, then shows the notice or the picker. */
class ActionCoroutine2(
    val activity: StartActivity,
    val manager: LicenseManager,
    c: kotlin.coroutines.Continuation<*>?,
    val kind: Byte,
) : ScopeBody() {
    override suspend fun run(scope: CoroutineScope) {
        try {
            manager.refreshLicense()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failed check leaves the stored licence as it was.
        }
        if (activity.needsTerms()) {
            activity.showNotice()
        } else {
            activity.findViewById<View>(R.id.notice).visibility = View.GONE
            activity.showPicker()
        }
    }
}
