/*
 * Wraps an OnBackPressedDispatcher and forwards only addCallback. The owner's lifecycle then
 * decides when the callback is active and removes it once the owner is destroyed.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;

/** The activity's androidx OnBackPressedDispatcher under the app's name. */
public class BackDispatcher {
    public final OnBackPressedDispatcher dispatcher;

    public BackDispatcher(OnBackPressedDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void addCallback(LifecycleOwner owner, OnBackPressedCallback callback) {
        dispatcher.addCallback(owner, callback);
    }
}
