/*
 * Drives the logo's intro drawing from a ValueAnimator, with one redraw per animation frame.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.fenvifen.player.app.LogoView;

/** Feeds the intro animator's value to the logo as its timeline position and redraws it. */
public final class LogoUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final LogoView view;
    public final byte kind;

    public LogoUpdateListener(LogoView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The value is cast to Float, so the animator must animate floats; any other value type
        // makes the cast throw.
        view.progress = (Float) animator.getAnimatedValue();
        // invalidate asks for a redraw, so the new progress shows on the next frame.
        view.invalidate();
    }
}
