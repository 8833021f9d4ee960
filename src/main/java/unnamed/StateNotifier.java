/*
 * Process-wide holder of a small state value that pushes each change to registered listeners on
 * their own executors. getInstance creates the single instance on first use, and the constructor
 * starts an InitTask on a background executor. state and the initialized flag are guarded by lock,
 * while the copy-on-write listener list is read and pruned without that lock.
 */
package unnamed;

import android.content.Context;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class StateNotifier {
    public static StateNotifier instance;
    public boolean initialized;
    public final Object lock;
    public final CopyOnWriteArrayList listeners;
    public final Executor executor = Concurrency.backgroundExecutor();
    public byte state = 0;

    public StateNotifier(Context context) {
        this.lock = new Object();
        this.listeners = new CopyOnWriteArrayList();
        this.executor.execute(new InitTask(this, context, (byte) 16));
    }

    public static synchronized StateNotifier getInstance(Context context) {
        StateNotifier stateNotifier;
        synchronized (StateNotifier.class) {
            // Only the first caller's context reaches the constructor; later contexts are ignored.
            stateNotifier = instance;
            if (stateNotifier == null) {
                stateNotifier = new StateNotifier(context);
                instance = stateNotifier;
            }
        }
        return stateNotifier;
    }

    public final int getState() {
        int current;
        synchronized (this.lock) {
            current = this.state;
        }
        return current;
    }

    public final void setState(int newState) {
        CopyOnWriteArrayList copyOnWriteArrayList = this.listeners;
        // Listeners whose ref has emptied are dropped first. Iterating a copy-on-write list allows
        // removal during the loop.
        Iterator it = copyOnWriteArrayList.iterator();
        while (it.hasNext()) {
            Listener listener = (Listener) it.next();
            if (listener.ref.get() == null) {
                copyOnWriteArrayList.remove(listener);
            }
        }
        Iterator it2;
        synchronized (this.lock) {
            // The first call always notifies, even for value 0; after that, a repeated value is
            // ignored.
            if (this.initialized && this.state == newState) {
                return;
            }
            this.initialized = true;
            this.state = (byte) newState;
            it2 = this.listeners.iterator();
        }
        // Listeners are notified outside the lock.
        while (it2.hasNext()) {
            Listener listener2 = (Listener) it2.next();
            listener2.executor.execute(new NotifyTask(listener2, (byte) 16));
        }
    }
}
