/*
 * Mode 0 suspends until the activity's refresh signal fires; any other mode reruns the pairing
 * retry loop each time the activity reaches STARTED.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fenvifen.player.app.SupportQrActivity

internal class QrLifecycleJob(
    private val mode: Byte,
    private val activity: SupportQrActivity,
) {
    suspend operator fun invoke() {
        if (mode == 0.toByte()) activity.refreshSignal.awaitSignal()
        else activity.repeatOnLifecycle(Lifecycle.State.STARTED) { PairingRetryJob(activity).invoke() }
    }
}
