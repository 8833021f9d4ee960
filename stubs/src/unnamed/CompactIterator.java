// Stand-in for Guava's CompactHashMap.Itr (package-private): kind 0 iterates keys, 1 entries, 2 values.
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class CompactIterator implements Iterator {
    public final Iterator<Map.Entry> entries;
    public final byte kind;

    public CompactIterator(CompactMap map, byte kind) {
        this.entries = map.entrySet().iterator();
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Object next() {
        Map.Entry entry = entries.next();
        return kind == 0 ? entry.getKey() : kind == 1 ? entry : entry.getValue();
    }

    @Override
    public void remove() {
        entries.remove();
    }
}
