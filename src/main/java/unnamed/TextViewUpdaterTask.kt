/*
 * Wraps MainActivity's status line job as a suspend function of a scope. invoke ignores the scope
 * and passes activity and view to the two-argument TextViewUpdater; the completion and kind
 * arguments are not kept.
 */
package unnamed

import android.widget.TextView
import com.fenvifen.player.app.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The status line job of MainActivity as a coroutine body: runs the TextViewUpdater function. */
class TextViewUpdater(
    private val activity: MainActivity,
    private val view: TextView,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = TextViewUpdater(activity, view)
}
