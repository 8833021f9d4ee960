package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fenvifen.player.app.PairActivity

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
) {
  suspend fun start() {
    // Runs a new pairing session each time the activity reaches STARTED and cancels it on stop.
    // start returns only when the activity is destroyed.
    activity.repeatOnLifecycle(
      Lifecycle.State.STARTED,
      PairSessionCoroutine(
        activity,
        pairer,
        codeView,
        qrSource,
        pairState,
        qrView,
        hintView,
        hintSource,
        cancelSource,
        retryButton,
        statusView,
        progressView,
        pairSource,
        rootView,
        pairController,
        null
      )
    )
  }
}
