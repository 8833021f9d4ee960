/*
 * Holds the views and helpers of a pairing screen and, when launched as a coroutine block, runs a
 * pairing session each time the activity reaches STARTED. invoke turns the two-argument launch
 * call into a suspend call of start. start hands everything to PairSessionCoroutine inside
 * repeatOnLifecycle, so a session is cancelled when the activity stops and begins anew when it
 * starts again.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fenvifen.player.app.PairActivity
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class PairStarter(
  private val activity: PairActivity,
  private val pairer: LicenseManager,
  private val codeView: TextView,
  private val pairState: ValueHolder,
  private val syncer: ListSyncer,
  private val qrView: ImageView,
  private val deviceView: TextView,
  private val failureShown: Flag,
  private val acknowledged: ValueHolder,
  private val retryButton: Button,
  private val statusView: TextView,
  private val progressView: View,
  private val addNew: Flag,
  private val focusTarget: View,
  private val wakeUp: ItemLoader
) : Function2<Any?, Any?, Any?> {
  /** The launch-block form (PairActivity): the trailing argument is the unused completion. */
  constructor(
    activity: PairActivity, pairer: LicenseManager, codeView: TextView, pairState: ValueHolder, syncer: ListSyncer,
    qrView: ImageView, deviceView: TextView, failureShown: Flag, acknowledged: ValueHolder, retryButton: Button,
    statusView: TextView, progressView: View, addNew: Flag, focusTarget: View, wakeUp: ItemLoader, c: Continuation<Any?>?
  ) : this(activity, pairer, codeView, pairState, syncer, qrView, deviceView, failureShown, acknowledged, retryButton,
    statusView, progressView, addNew, focusTarget, wakeUp)

  /** Runs start() as a launch block (scope, continuation). */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(scope: Any?, c: Any?): Any? =
    (suspend { start() }).startCoroutineUninterceptedOrReturn(c as kotlin.coroutines.Continuation<Unit>)

  suspend fun start() {
    activity.repeatOnLifecycle(
      Lifecycle.State.STARTED
    ) {
      // The holders are cast to ObjectRef at runtime; only the type argument goes unchecked. Each
      // restarted session gets the same holder objects, so whatever is stored in them carries over
      // between sessions.
      @Suppress("UNCHECKED_CAST")
      PairSessionCoroutine(
        activity,
        pairer,
        codeView,
        pairState as ObjectRef<PairState>,
        syncer,
        qrView,
        deviceView,
        failureShown,
        acknowledged as ObjectRef<SyncResult?>,
        retryButton,
        statusView,
        progressView,
        addNew,
        focusTarget,
        wakeUp
      ).run()
    }
  }
}
