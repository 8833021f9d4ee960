// Stand-in for androidx.lifecycle.LifecycleEventObserver (a LifecycleObserver) with the renamed source/event types of the LifecycleBinder copy.
package unnamed;

public interface EventObserver extends androidx.lifecycle.LifecycleObserver {
    void onStateChanged(LifecycleSource source, LifecycleEvent event);
}
