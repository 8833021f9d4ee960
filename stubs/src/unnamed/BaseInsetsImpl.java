// Stand-in for androidx.core.view.WindowInsetsCompat.Impl29 (package-private), the base of the Impl30 copy: keeps the platform insets.
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class BaseInsetsImpl extends InsetsCompat {
    public final WindowInsets platformInsets;

    public BaseInsetsImpl(WindowInsetsWrapper owner, WindowInsets insets) {
        super(owner);
        this.platformInsets = insets;
    }

    public InsetValues getInsets(int types) {
        // This always gives Insets.NONE, whatever types is. Androidx's Impl29 works the insets out
        // from the platform WindowInsets.
        return new InsetValues(androidx.core.graphics.Insets.NONE);
    }

    public InsetValues getInsetsIgnoringVisibility(int types) {
        return new InsetValues(androidx.core.graphics.Insets.NONE);
    }

    public void applyRootView(View view) {
    }
}
