/*
 * Walks a view lazily: first the view itself, then, for a ViewGroup, whatever ViewTreeIterator
 * yields.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

val View.descendants: Sequence<View> get() = sequence {
    yield(this@descendants)
    if (this@descendants is ViewGroup) {
        yieldAll(ViewTreeIterator(ChildViewIterator(this@descendants, 3)))
    }
}
