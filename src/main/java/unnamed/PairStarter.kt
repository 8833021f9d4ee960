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
  private val qrSource: ValueHolder,
  private val pairState: ListSyncer,
  private val qrView: ImageView,
  private val hintView: TextView,
  private val hintSource: Flag,
  private val cancelSource: ValueHolder,
  private val retryButton: Button,
  private val statusView: TextView,
  private val progressView: View,
  private val pairSource: Flag,
  private val rootView: View,
  private val pairController: ItemLoader
) : Function2<Any?, Any?, Any?> {
  /** The launch-block form (PairActivity): the trailing argument is the unused completion. */
  constructor(
    activity: PairActivity, pairer: LicenseManager, codeView: TextView, qrSource: ValueHolder, pairState: ListSyncer,
    qrView: ImageView, hintView: TextView, hintSource: Flag, cancelSource: ValueHolder, retryButton: Button,
    statusView: TextView, progressView: View, pairSource: Flag, rootView: View, pairController: ItemLoader, c: Continuation<Any?>?
  ) : this(activity, pairer, codeView, qrSource, pairState, qrView, hintView, hintSource, cancelSource, retryButton,
    statusView, progressView, pairSource, rootView, pairController)

  /** Runs start() as a launch block (scope, continuation). */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(scope: Any?, c: Any?): Any? =
    (suspend { start() }).startCoroutineUninterceptedOrReturn(c as kotlin.coroutines.Continuation<Unit>)

  suspend fun start() {
    // Runs a new pairing session each time the activity reaches STARTED and cancels it on stop.
    // start returns only when the activity is destroyed.
    activity.repeatOnLifecycle(
      Lifecycle.State.STARTED
    ) {
      @Suppress("UNCHECKED_CAST")
      PairSessionCoroutine(
        activity,
        pairer,
        codeView,
        qrSource as ObjectRef<PairState>,
        pairState,
        qrView,
        hintView,
        hintSource,
        cancelSource as ObjectRef<SyncResult?>,
        retryButton,
        statusView,
        progressView,
        pairSource,
        rootView,
        pairController
      ).run()
    }
  }
}
