// Stand-in for the CoroutineContext keys the ChildAwareNode copy reads: INTERCEPTOR = ContinuationInterceptor.Key.
package unnamed;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

public final class ContextKeys {
    @SuppressWarnings("unchecked")
    public static final CoroutineContext.Key<ContextElement> INTERCEPTOR = (CoroutineContext.Key) ContinuationInterceptor.Key;
}
