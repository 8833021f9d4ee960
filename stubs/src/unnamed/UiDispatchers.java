// Stand-in name for kotlinx.coroutines.Dispatchers.getMain(): main.immediate = Dispatchers.getMain().getImmediate().
package unnamed;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class UiDispatchers {
    public static final UiDispatchers main = new UiDispatchers();
    public final MainCoroutineDispatcher immediate = Dispatchers.getMain().getImmediate();
}
