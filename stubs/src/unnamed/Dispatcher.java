// Stand-in name for kotlinx.coroutines.CoroutineDispatcher, named in CoroutineDispatchException's message.
package unnamed;

public abstract class Dispatcher extends kotlinx.coroutines.CoroutineDispatcher {
}
