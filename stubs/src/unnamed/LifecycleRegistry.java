// Stand-in name for androidx.lifecycle.Lifecycle as LifecycleCoroutineScopeImpl reads it: state = currentState.
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public final class LifecycleRegistry {
    public final Lifecycle lifecycle;
    /**
     * This field holds only what the constructor or a caller stored, and it does not follow
     * lifecycle.currentState as androidx's Lifecycle does.
     */
    public LifecycleState state;

    public LifecycleRegistry(Lifecycle lifecycle, LifecycleState state) {
        this.lifecycle = lifecycle;
        this.state = state;
    }

    public void addObserver(LifecycleObserver observer) {
        lifecycle.addObserver(observer);
    }
}
