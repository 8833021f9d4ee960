// Stand-in name for androidx.lifecycle.LifecycleCoroutineScopeImpl: an observer registered on its lifecycle (registry).
package unnamed;

import androidx.lifecycle.LifecycleEventObserver;

public abstract class LifecycleObserverWrapper implements LifecycleEventObserver {
    public LifecycleRegistry registry;
}
