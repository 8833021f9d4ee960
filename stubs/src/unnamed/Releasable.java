// Stand-in for kotlinx.coroutines.DisposableHandle under the renamed member release (= dispose), as NonDisposableHandle implements it.
package unnamed;

public interface Releasable {
    void release();
}
