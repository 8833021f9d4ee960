/*
 * Runs one of several small jobs posted as Runnables; kind fixes both the job and the type of
 * target.
 */
package unnamed;

import android.view.View;

/** Merged posted tasks; kind picks the body (16: tell a StateNotifier listener the state, 20: focus the search page's query, 22: give the view focus). */
public final class NotifyTask implements Runnable {
    /**
     * target must match kind: a Listener for 16, a SearchPage for 20 and a View otherwise, or run
     * throws ClassCastException.
     */
    public final Object target;
    public final byte kind;

    public NotifyTask(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 16:
                // StateNotifier (a NetworkTypeObserver copy): tells one listener the current state.
                ((Listener) target).notifyState();
                break;
            case 20:
                // The search page was shown: the query field takes focus.
                ((SearchPage) target).queryField.requestFocus();
                break;
            // Every kind other than 16 and 20 lands here, not only 22.
            default:
                ((View) target).requestFocus();
                break;
        }
    }
}
