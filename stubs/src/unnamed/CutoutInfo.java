// Stand-in name for androidx.core.view.DisplayCutoutCompat as InsetsCompat.getDisplayCutout returns it; joined with CutoutSource.
package unnamed;

import androidx.core.view.DisplayCutoutCompat;

public final class CutoutInfo extends CutoutSource {
    public CutoutInfo(DisplayCutoutCompat cutout) {
        super(cutout);
    }
}
