// Stand-in name for kotlinx.coroutines.Dispatchers: pool = Dispatchers.getDefault().
package unnamed;

public final class DispatcherRegistry {
    public static final PoolDispatcher pool = new PoolDispatcher();
}
