// Stand-in for media3 NetworkTypeObserver.ListenerHolder (private) in the StateNotifier copy: a weakly held listener and the executor it is told on.
package unnamed;

import androidx.media3.common.util.NetworkTypeObserver;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public final class Listener {
    public final WeakReference<NetworkTypeObserver.Listener> ref;
    public final Executor executor;

    public Listener(NetworkTypeObserver.Listener listener, Executor executor) {
        this.ref = new WeakReference<>(listener);
        this.executor = executor;
    }

    /** Tells the listener, if still referenced, the current StateNotifier state (the copy's onNetworkTypeChanged call). */
    public void notifyState() {
        // executor goes unused: the listener is told on the calling thread, where media3 runs the
        // call on executor.
        NetworkTypeObserver.Listener listener = ref.get();
        if (listener != null) {
            listener.onNetworkTypeChanged(StateNotifier.instance.getState());
        }
    }
}
