// Stand-in for androidx.core.view.WindowInsetsCompat.BuilderImpl20 (package-private), the builder InsetsCompat uses below API 29; build hands on to WindowInsetsCompat.Builder.
package unnamed;

import androidx.core.view.WindowInsetsCompat;

public class InsetsApi28 {
    /**
     * This always builds from an empty WindowInsetsCompat.Builder, while androidx's builder
     * carries the insets it was created with.
     */
    public WindowInsetsHolder build() {
        return new WindowInsetsHolder(new WindowInsetsCompat.Builder().build());
    }
}
