// Stand-in name for okhttp3.internal.connection.RealCall.AsyncCall: the call and the callback it answers.
package unnamed;

import okhttp3.Callback;

public final class ks0 {
    public final ns0 call;
    public final Callback callback;

    public ks0(ns0 call, Callback callback) {
        this.call = call;
        this.callback = callback;
    }
}
