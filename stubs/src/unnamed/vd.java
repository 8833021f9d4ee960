// Stand-in for coil-network-okhttp's cancellation handler: cancels the call when the coroutine is cancelled.
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class vd implements Function1<Throwable, Unit> {
    public final ns0 call;

    public vd(ns0 call) {
        this.call = call;
    }

    @Override
    public Unit invoke(Throwable cause) {
        call.call.cancel();
        return Unit.INSTANCE;
    }
}
