/*
 * Uses INVISIBLE rather than GONE, so the tick keeps its space while unfocused and the row does
 * not shift as focus moves. The kind field is stored but never read here.
 */
package unnamed;

import android.view.View;

/** Shows the tick next to a button while the button has focus. */
public final class TickFocusListener implements View.OnFocusChangeListener {
    public final View tick;
    public final byte kind;

    public TickFocusListener(View tick, byte kind) {
        this.tick = tick;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        tick.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
    }
}
