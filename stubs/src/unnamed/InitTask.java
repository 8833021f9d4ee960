// Stand-in for the init runnable of media3 NetworkTypeObserver in the StateNotifier copy (kind 16): hands on to media3's own observer, which reports each network type to setState.
package unnamed;

import android.content.Context;
import androidx.media3.common.util.NetworkTypeObserver;

public final class InitTask implements Runnable {
    public final StateNotifier notifier;
    public final Context context;
    public final byte kind;

    public InitTask(StateNotifier notifier, Context context, byte kind) {
        this.notifier = notifier;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        NetworkTypeObserver.getInstance(context).register(notifier::setState, notifier.executor);
    }
}
