// Stand-in name for androidx.core.view.DisplayCutoutCompat as InsetsCompat.setDisplayCutout takes it; holds the real one.
package unnamed;

import androidx.core.view.DisplayCutoutCompat;

public class CutoutSource {
    public final DisplayCutoutCompat cutout;

    public CutoutSource(DisplayCutoutCompat cutout) {
        this.cutout = cutout;
    }
}
