/*
 * While the start activity is STARTED, combines two database flows with StartupStateCombiner and
 * hands each combined value to StartupHandlerCallback. Collection is cancelled on stop and resumes
 * on start. When run ends, including by cancellation, startupFlow is disposed in the finally
 * block.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.fenvifen.player.app.StartActivity
import kotlinx.coroutines.flow.combine

class StartupRunner(
  private val activity: StartActivity,
  private val startupFlow: ValueHolder,
  private val startupHandler: ValueHolder
) : ScopeBody() {
  constructor(activity: StartActivity, startupFlow: ValueHolder, startupHandler: ValueHolder, c: kotlin.coroutines.Continuation<*>?, kind: Byte) :
    this(activity, startupFlow, startupHandler)

  override suspend fun run(scope: kotlinx.coroutines.CoroutineScope) = run()

  suspend fun run() {
    try {
      activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        observe()
      }
    } finally {
      UiHelpers.dispose(startupFlow)
    }
  }

  suspend fun observe() {
    val licenseState = AppContainer.app(activity).getDatabase().retryCount
    val pendingList = AppContainer.app(activity).getDatabase().pendingList
    val collector = StartupHandlerCallback(startupFlow, activity, startupHandler, 3)
    // combine emits only after both flows have produced a value, then again on each change of
    // either one.
    combine(licenseState, pendingList, StartupStateCombiner).collect(collector)
  }
}
