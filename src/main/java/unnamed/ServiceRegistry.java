/*
 * Adds nothing. It only passes the activity's dispatcher up to BackDispatcher.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

/** The activity's back dispatcher as MainActivity names it (the same object as BackDispatcher). */
public class ServiceRegistry extends BackDispatcher {
    public ServiceRegistry(OnBackPressedDispatcher dispatcher) {
        super(dispatcher);
    }
}
