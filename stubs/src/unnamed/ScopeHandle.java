// Stand-in name for kotlinx.coroutines.CoroutineScope: the App's scope (the same as ok).
package unnamed;

public interface ScopeHandle extends ok {
}
