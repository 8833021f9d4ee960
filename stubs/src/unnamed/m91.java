// Stand-in name for media3 common.util.Util (L = msToUs).
package unnamed;

import androidx.media3.common.util.Util;

public final class m91 {
    public static long L(long timeMs) {
        return Util.msToUs(timeMs);
    }
}
