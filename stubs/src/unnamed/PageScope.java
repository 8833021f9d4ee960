// Stand-in name for androidx.lifecycle.LifecycleCoroutineScope (an activity's lifecycleScope): launches in its context.
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

public final class PageScope implements CoroutineScope {
    public final CoroutineScope scope;

    public PageScope(CoroutineScope scope) {
        this.scope = scope;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }
}
