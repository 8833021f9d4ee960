/*
 * Static helpers that create state holders from an initial value.
 */
package unnamed;

import android.view.View;

import androidx.activity.ComponentActivity;

/** State holders (StateFlowKt.MutableStateFlow) and the start screen's footer. */
public final class PersonalizationBinder {
    /**
     * create and stateOf each build a new holder on every call; they differ only in the holder
     * type they return.
     */
    public static StateHolder create(Object initial) {
        return new StateHolder(initial);
    }

    public static ObservableState stateOf(Object initial) {
        return new ObservableState(initial);
    }

    /** The start screen's footer; the code gives it nothing to bind yet. */
    public static void bindFooter(ComponentActivity activity, View footer) {
    }
}
