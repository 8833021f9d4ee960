// Stand-in for MapBuilder's EntriesItr (kind 0) and KeysItr (other kinds), kotlin-internal: iterates the map's entries or keys.
package unnamed;

import java.util.Iterator;

public final class HashMapIterator implements Iterator {
    public final Iterator delegate;

    public HashMapIterator(HashMapBase map, byte kind) {
        this.delegate = kind == 0 ? map.entrySet().iterator() : map.keySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object next() {
        return delegate.next();
    }

    @Override
    public void remove() {
        delegate.remove();
    }
}
