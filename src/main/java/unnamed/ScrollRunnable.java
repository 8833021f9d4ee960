/*
 * Runnable posted to make the view's parents scroll until the view, plus offset pixels below it,
 * is on screen.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

/** Posted view tasks; kind 4 scrolls the view into sight with offset px of room below it. */
public final class ScrollRunnable implements Runnable {
    public final byte kind;
    public final int offset;
    public final View view;

    public ScrollRunnable(byte kind, int offset, View view) {
        this.kind = kind;
        this.offset = offset;
        this.view = view;
    }

    @Override
    public void run() {
        // The Rect is in the view's own coordinates. With a height of 120 and an offset of 40, it
        // asks for 0 to 160, so 40 px under the view also become visible.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight() + offset));
    }
}
