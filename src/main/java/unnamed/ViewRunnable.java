/*
 * Runs a single deferred action on a view: kind 0 requests focus, and any other kind resets the
 * view animator's start delay to zero.
 */
package unnamed;

import android.view.View;

public final class ViewRunnable implements Runnable {
    public final byte kind;
    public final View view;

    public ViewRunnable( View view, byte kind) {
        this.kind = kind;
        this.view = view;

    }

    @Override // java.lang.Runnable
    public final void run() {

            byte kind = this.kind;
            View view = this.view;
            switch (kind) {
                case 0:
                    view.requestFocus();
                    return;
                default:
                    // Any kind other than 0, negative values included, lands here.
                    view.animate().setStartDelay(0L);
                    return;
            }

    }
}
