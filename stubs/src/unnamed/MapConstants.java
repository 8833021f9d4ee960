// Stand-in name for kotlin.collections.EmptyMap: the shared empty map.
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class MapConstants {
    public static final Map EMPTY = Collections.emptyMap();

    private MapConstants() {
    }
}
