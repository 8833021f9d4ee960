// Stand-in name for kotlinx.coroutines.DisposableHandle (dispose = release), the base of DisposableHandleBase.
package unnamed;

public interface Disposable extends kotlinx.coroutines.DisposableHandle {
}
