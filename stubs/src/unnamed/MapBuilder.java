// Stand-in name for kotlin.collections.MapsKt.toMap(Iterable<Pair>): a map from key/value pairs.
package unnamed;

import java.util.Map;

public final class MapBuilder {
    private MapBuilder() {
    }

    public static Map toUnmodifiable(Iterable pairs) {
        return kotlin.collections.MapsKt.toMap(pairs);
    }
}
