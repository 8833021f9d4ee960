// Stand-in name for kotlin.coroutines.CoroutineContext.
package unnamed;

public interface ClockContext extends kotlin.coroutines.CoroutineContext {
}
