// Stand-in for kotlin.collections.builders.MapBuilder (internal; findKey/valuesArray/removeEntryAt are private there): the members the MapView copy calls.
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;

public abstract class HashMapBase<K, V> extends AbstractMap<K, V> {
    public Object[] valuesArray;
    public int entryCount;

    /** Index of key in valuesArray, or a negative number when absent (MapBuilder.findKey). */
    public abstract int indexOfKey(Object key);

    public abstract void removeEntryAt(int index);

    public abstract boolean containsAllEntries(Collection<?> entries);

    /** Throws UnsupportedOperationException once the map was built read-only. */
    public abstract void checkIsMutable();
}
