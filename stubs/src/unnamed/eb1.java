// Stand-in name for androidx.core.view.ViewCompat.Api29Impl: a = View.getAccessibilityDelegate.
package unnamed;

import android.view.View;

public final class eb1 {
    private eb1() {
    }

    public static View.AccessibilityDelegate a(View view) {
        return view.getAccessibilityDelegate();
    }
}
