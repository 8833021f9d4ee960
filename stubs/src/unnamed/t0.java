// Stand-in name for androidx.core.view.AccessibilityDelegateCompat.AccessibilityDelegateAdapter: the platform delegate a compat delegate installs.
package unnamed;

import android.view.View;

/**
 * Forwards nothing, unlike androidx's adapter, which routes callbacks to the compat delegate.
 */
public class t0 extends View.AccessibilityDelegate {
}
