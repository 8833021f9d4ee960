// Stand-in name for kotlin.collections.MapsKt.toMap(Iterable<Pair>): pairs (FilterButton) to a map.
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    public static Map toMap(List pairs) {
        // Always a LinkedHashMap, unlike toMap for fewer than two pairs.
        Map map = new LinkedHashMap();
        for (Object element : pairs) {
            FilterButton pair = (FilterButton) element;
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
