/*
 * Adapts a Kotlin function to an animator listener; only onAnimationEnd is overridden, so the
 * other callbacks keep the adapter's empty defaults.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.jvm.functions.Function0;

/** Runs an action when an animation ends (also when it is ended early). */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final Function0<?> action;
    public final byte kind;

    public AnimatorEndListener(Function0<?> action, byte kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The action's result is discarded.
        action.invoke();
    }
}
