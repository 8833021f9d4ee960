// Stand-in name for kotlinx.coroutines.Dispatchers.getDefault(), the shared worker pool.
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class PoolDispatcher {
    public final CoroutineDispatcher dispatcher = Dispatchers.getDefault();
}
