// Stand-in for androidx.core.view.WindowInsetsCompat as the Impl copy (InsetsCompat) sees it: delegate = its private mImpl; holds the real insets.
package unnamed;

import androidx.core.view.WindowInsetsCompat;

public class WindowInsetsHolder {
    public final WindowInsetsCompat insets;
    public final InsetsCompat delegate;

    public WindowInsetsHolder(WindowInsetsCompat insets) {
        this.insets = insets;
        this.delegate = new InsetsCompat(this);
    }
}
