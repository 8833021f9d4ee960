// Stand-in for Guava's AbstractMapBasedMultimap (package-private): the members the values-view copy ViewCollection calls.
package unnamed;

import java.util.Collection;
import java.util.Map;

public abstract class GroupedMap {
    /** Number of values over all keys. */
    public int totalSize;

    public abstract Map<Object, Collection<Object>> asMap();

    /** Removes every key and value (Multimap.clear). */
    public abstract void clearAll();
}
