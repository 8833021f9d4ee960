// Stand-in for kotlinx.coroutines.ChildHandle (internal API): the childCancelled member NonDisposableHandle implements.
package unnamed;

public interface ChildLink {
    boolean childCancelled(Throwable cause);
}
