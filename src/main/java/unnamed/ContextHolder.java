/*
 * Abstract base that keeps one final context, set at construction, for subclasses to read.
 */
package unnamed;

import android.content.Context;

/** Something bound to a screen's context. */
public abstract class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
