// Stand-in name for androidx.lifecycle.LifecycleOwner, the event source the LifecycleBinder copy is told about.
package unnamed;

/**
 * Declares no getLifecycle, unlike LifecycleOwner.
 */
public interface LifecycleSource {
}
