// Stand-in name for kotlinx.coroutines.CoroutineScope: the App's scope.
package unnamed;

public interface ScopeHandle extends kotlinx.coroutines.CoroutineScope {
}
