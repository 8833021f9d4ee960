// Stand-in name for androidx.core.graphics.Insets (final), as the WindowInsetsCompat.Impl copy (InsetsCompat) uses it; holds the real one.
package unnamed;

import androidx.core.graphics.Insets;

/**
 * toString is not overridden, so the text is Object's and not the field listing that androidx
 * Insets gives.
 */
public class Insets2 {
    public static final Insets2 NONE = new Insets2(Insets.NONE);
    public final Insets insets;

    public Insets2(Insets insets) {
        this.insets = insets;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Insets2 && insets.equals(((Insets2) other).insets);
    }

    @Override
    public int hashCode() {
        return insets.hashCode();
    }
}
