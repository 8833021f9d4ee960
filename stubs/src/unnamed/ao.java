// Stand-in name for kotlinx.coroutines.Dispatchers: g = Dispatchers.getIO().
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class ao {
    public static final CoroutineDispatcher g = Dispatchers.getIO();
}
