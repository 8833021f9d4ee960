// Stand-in name for androidx.lifecycle.Lifecycle.State, in the same order.
package unnamed;

public enum LifecycleState {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
}
