// Stand-in name for androidx.core.graphics.Insets in the Impl30 copy (from = Insets.toCompatInsets); joined with Insets2.
package unnamed;

import androidx.core.graphics.Insets;

public final class InsetValues extends Insets2 {
    public InsetValues(Insets insets) {
        super(insets);
    }

    public static InsetValues from(android.graphics.Insets insets) {
        return new InsetValues(Insets.toCompatInsets(insets));
    }
}
