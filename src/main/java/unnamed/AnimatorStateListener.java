/*
 * Listener that moves a StateAnimator through numbered states as an animation runs. Every start
 * sets state 3, and an end sets state 1 for type 0 or state 2 for any other type. After an end, a
 * task the target has flagged through pendingPost is posted on the view once, and the flag is
 * cleared.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimatorStateListener extends AnimatorListenerAdapter {
    public final byte type;
    public final StateAnimator target;
    public final PlaylistAdapter view;

    public AnimatorStateListener(StateAnimator target, PlaylistAdapter view, byte type) {
        this.type = type;
        this.target = target;
        this.view = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // The state is set before posting, so postTask runs after the new state is in place.
        // pendingPost is cleared after posting, so a later end does not post the task again.
        byte type = this.type;
        View view = this.view;
        StateAnimator target = this.target;
        switch (type) {
            case 0:
                target.setState(1);
                if (target.pendingPost) {
                    view.post(target.postTask);
                    target.pendingPost = false;
                    return;
                }
                return;
            case 1:
                target.setState(2);
                if (target.pendingPost) {
                    view.post(target.postTask);
                    target.pendingPost = false;
                    return;
                }
                return;
            default:
                target.setState(2);
                if (target.pendingPost) {
                    view.post(target.postTask);
                    target.pendingPost = false;
                    return;
                }
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        // Every type sets state 3 here; the type only matters when the animation ends.
        switch (this.type) {
            case 0:
                this.target.setState(3);
                return;
            case 1:
                this.target.setState(3);
                return;
            default:
                this.target.setState(3);
                return;
        }
    }
}
