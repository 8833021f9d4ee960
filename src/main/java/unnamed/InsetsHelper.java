/*
 * Pads a root view by the system bar and display cutout insets on every insets dispatch.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/** Keeps a screen's root clear of the system bars and display cutout. */
public final class InsetsHelper {
    private InsetsHelper() {
    }

    public static void applyInsets(View root) {
        // The padding is captured once, so each dispatch adds the insets to the original padding
        // instead of piling up: 16 top padding plus a 24 bar gives 40 every time.
        final int left = root.getPaddingLeft(), top = root.getPaddingTop();
        final int right = root.getPaddingRight(), bottom = root.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
    }
}
