/*
 * Works as one suspend callback whose behaviour is chosen by mode. Mode 0 tests each value against
 * a predicate held in view and keeps the first match. Mode 1 shows a UiState in a TextView owned
 * by MainActivity, and any other mode does so for StartActivity. The view and host fields are cast
 * differently in each branch, so the constructor arguments must match the mode.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.fenvifen.player.app.MainActivity
import com.fenvifen.player.app.R
import com.fenvifen.player.app.StartActivity

class StatusTextBinder(
    val view: Any,
    val host: Any,
    val mode: Byte,
) : SuspendFunction {
    override suspend fun invoke(param: Any?): Any? {
        when (mode.toInt()) {
            0 -> {
                // Keeps the first value accepted by the predicate and stops collecting.
                @Suppress("UNCHECKED_CAST")
                if ((view as suspend (Any?) -> Any?).invoke(param) as Boolean) {
                    @Suppress("UNCHECKED_CAST")
                    (host as ObjectRef<Any?>).element = param
                    // The match is stored in host before the throw, so it is still readable after
                    // SuspendExit ends the collection.
                    throw SuspendExit(this)
                }
                // A rejected value returns Unit, so collecting goes on.
                return Unit
            }

            1 -> {
                val uiState = param as UiState
                val activity = host as MainActivity
                val text = view as TextView
                // Only IdleState hides the view. For example, LoadingState with count 3 shows the
                // loading_count text with 3.
                text.visibility = if (uiState is IdleState) View.GONE else View.VISIBLE
                when (uiState) {
                    is LoadingState -> text.text = activity.getString(R.string.loading_count, uiState.count)
                    is LoadedState -> {
                        text.text = activity.getString(R.string.loaded_count, uiState.count)
                        activity.refresh()
                    }

                    is TextState -> text.text = uiState.text
                    is UpdatedState -> text.text = activity.getString(R.string.list_updated, uiState.count)
                    IdleState -> Unit
                    else -> throw NoWhenBranchException()
                }

                // LoadingState and IdleState launch nothing. The other three states start
                // SuspendActivityAction in the activity's lifecycleScope.
                if (uiState is LoadedState || uiState is TextState || uiState is UpdatedState) {
                    ContextUtils.launch(activity.lifecycleScope, null, SuspendActivityAction(activity, uiState, null) as Function2<*, *, *>, 3)
                }
                return Unit
            }

            else -> {
                val uiState = param as UiState
                val activity = host as StartActivity
                val text = view as TextView
                val value = when (uiState) {
                    is LoadingState -> activity.getString(R.string.loading_count, uiState.count)
                    is LoadedState -> activity.getString(R.string.loaded_count, uiState.count)
                    is TextState -> uiState.text
                    is UpdatedState -> activity.getString(R.string.list_updated, uiState.count)
                    // Visibility is never changed here; IdleState clears the text instead of
                    // hiding the view.
                    IdleState -> ""
                    else -> throw NoWhenBranchException()
                }
                text.text = value
                return Unit
            }
        }
    }
}
