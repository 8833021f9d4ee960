// Stand-in name for androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope.
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

public final class ScopeUtils {
    private ScopeUtils() {
    }

    public static PageScope scopeOf(LifecycleOwner owner) {
        return new PageScope(LifecycleOwnerKt.getLifecycleScope(owner));
    }
}
