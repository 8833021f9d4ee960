// Stand-in name for kotlinx.coroutines.AbstractCoroutine<Unit> (a launched coroutine's Job); onError = handleJobException.
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

public abstract class CoroutineBase extends kotlinx.coroutines.AbstractCoroutine<Unit> {
    public final CoroutineContext context;

    public CoroutineBase(CoroutineContext parentContext, boolean active) {
        super(parentContext, true, active);
        this.context = getContext();
    }

    public abstract boolean onError(Throwable error);

    @Override
    protected boolean handleJobException(Throwable exception) {
        return onError(exception);
    }
}
