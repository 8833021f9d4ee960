/*
 * Insets implementation that converts the library's type mask with InsetTypes.toPlatform and asks
 * the platform WindowInsets for insets, with or without visibility. The answer is wrapped with
 * InsetValues.from. applyRootView does nothing.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsApi30Impl extends BaseInsetsImpl {
    public static final int TYPE_NONE;

    static {
        TYPE_NONE = 0;
        // Wraps the platform CONSUMED insets once at class load, and the result is not kept.
        WindowInsetsWrapper.wrap(WindowInsets.CONSUMED, null);
    }

    public WindowInsetsApi30Impl(WindowInsetsWrapper owner, WindowInsets insets) {
        super(owner, insets);
    }

    @Override
    public InsetValues getInsetsIgnoringVisibility(int types) {
        return InsetValues.from(this.platformInsets.getInsetsIgnoringVisibility(InsetTypes.toPlatform(types)));
    }

    @Override
    public final void applyRootView(View view) {
    }

    @Override
    public InsetValues getInsets(int types) {
        return InsetValues.from(this.platformInsets.getInsets(InsetTypes.toPlatform(types)));
    }
}
