// Stand-in name for coil3.Extras.Key.Companion and its keys; FLAG_KEY = the image loader's allowRgb565 (ImageRequests_androidKt).
package unnamed;

import coil3.Extras;
import coil3.request.ImageRequests_androidKt;

public final class ExtraKeys {
    public static final ExtraKey DEFAULT_KEY = null;
    public static final ExtraKey FLAG_KEY = new ExtraKey(ImageRequests_androidKt.getAllowRgb565(Extras.Key.Companion));
}
