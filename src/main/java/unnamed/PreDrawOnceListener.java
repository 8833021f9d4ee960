/*
 * Runs a callback once, at the first pre-draw where host returns a view ref, and then removes
 * itself. It returns true every time, so drawing is never cancelled.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class PreDrawOnceListener implements ViewTreeObserver.OnPreDrawListener {

    public final ViewHost host;
    public final ViewTreeObserver observer;
    public final DataSink callback;
    public boolean drawn;

    public PreDrawOnceListener(ViewHost host, ViewTreeObserver observer, DataSink callback) {
        this.host = host;
        this.observer = observer;
        this.callback = callback;
    }

    @Override
    public boolean onPreDraw() {
        ViewRef ref = host.getViewRef();
        if (ref == null) return true;

        // A dead observer cannot be used, so removal falls back to the view's current observer.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            host.view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        if (!drawn) {
            drawn = true;
            callback.accept(ref);
        }
        return true;
    }
}
