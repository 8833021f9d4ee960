// Stand-in for androidx.core.view.WindowInsetsCompat in the Impl30 copy (wrap = WindowInsetsCompat.toWindowInsetsCompat); joined with WindowInsetsHolder.
package unnamed;

import android.view.View;
import android.view.WindowInsets;
import androidx.core.view.WindowInsetsCompat;

public final class WindowInsetsWrapper extends WindowInsetsHolder {
    public WindowInsetsWrapper(WindowInsetsCompat insets) {
        super(insets);
    }

    public static WindowInsetsWrapper wrap(WindowInsets insets, View view) {
        return new WindowInsetsWrapper(WindowInsetsCompat.toWindowInsetsCompat(insets, view));
    }
}
