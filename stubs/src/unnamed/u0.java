// Stand-in name for androidx.core.view.AccessibilityDelegateCompat: b = its platform delegate.
package unnamed;

import android.view.View;

public class u0 {
    public final View.AccessibilityDelegate b = new t0();
}
