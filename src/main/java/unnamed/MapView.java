/*
 * Set view over a HashMapBase that exposes either its entries (kind 0) or its keys (any other
 * kind), reading and writing straight through to the map's arrays and entry count. Adding is
 * unsupported for both kinds. Removals first call checkIsMutable on the map. Iteration hands out a
 * HashMapIterator whose mode byte follows the view kind, and size and emptiness are read from the
 * map on each call.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** Entry view (kind 0) or key view (other kinds) of a {@link HashMapBase}. */
public final class MapView<K, V> extends AbstractSet<K> implements Set<K>, CollectionMarker {
    /**
     * Backing map; every operation delegates to it, so the view holds no entries of its own.
     */
    public final HashMapBase map;
    public final byte kind;

    public MapView(HashMapBase map, byte kind) {
        this.kind = kind;
        this.map = map;
    }

    /**
     * Both kinds throw, so the set can never grow through the view.
     */
    @Override
    public boolean add(K entry) {
        switch (this.kind) {
            case 0: {
                throw new UnsupportedOperationException();
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Throws even for an empty collection, because the argument is never looked at.
     */
    @Override
    public boolean addAll(Collection<? extends K> collection) {
        byte b = this.kind;
        switch (b) {
            case 0: {
                throw new UnsupportedOperationException();
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Clearing either view empties the whole backing map, keys and values alike.
     */
    @Override
    public void clear() {
        byte b = this.kind;
        HashMapBase map = this.map;
        switch (b) {
            case 0: {
                map.clear();
                return;
            }
            default: {
                map.clear();
                return;
            }
        }
    }

    @Override
    public boolean contains(Object entry) {
        byte b = this.kind;
        HashMapBase map = this.map;
        switch (b) {
            case 0: {
                // An entry matches only if its key is present and the stored value is equal per
                // Checks.areEqual; non-entry objects never match.
                if (entry instanceof Map.Entry) {
                    Map.Entry object = (Map.Entry) entry;
                    // getClass serves only as a null check on the map before it is used.
                    map.getClass();
                    // A negative index means the key is absent, which short-circuits the value
                    // comparison.
                    int index = map.indexOfKey(object.getKey());
                    return index >= 0 && Checks.areEqual(map.valuesArray[index], object.getValue());
                }
                return false;
            }
            default: {
                // Key view: membership is a plain key lookup, so a Map.Entry argument is treated
                // as a key, not as a pair.
                return map.containsKey(entry);
            }
        }
    }

    /**
     * The entry view uses the map's bulk entry check; the key view falls back to the inherited
     * loop that calls contains for each element.
     */
    @Override
    public boolean containsAll(Collection<? extends Object> collection) {
        byte b = this.kind;
        HashMapBase map = this.map;
        switch (b) {
            case 0: {
                return map.containsAllEntries(collection);
            }
            default: {
                return super.containsAll(collection);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        byte b = this.kind;
        HashMapBase map = this.map;
        switch (b) {
            case 0: {
                return map.isEmpty();
            }
            default: {
                return map.isEmpty();
            }
        }
    }

    /**
     * The iterator's mode byte mirrors the view: 0 for the entry view, 1 for every key-view kind.
     */
    @Override
    public Iterator<K> iterator() {
        byte b = this.kind;
        HashMapBase map = this.map;
        switch (b) {
            case 0: {
                map.getClass();
                return new HashMapIterator(map, (byte)0);
            }
            default: {
                map.getClass();
                return new HashMapIterator(map, (byte)1);
            }
        }
    }

    @Override
    public boolean remove(Object entry) {
        byte b = this.kind;
        HashMapBase map = this.map;
        switch (b) {
            case 0: {
                // A matching key with a different stored value leaves the map unchanged and
                // returns false; a non-entry argument returns false without calling
                // checkIsMutable.
                if (entry instanceof Map.Entry) {
                    Map.Entry object = (Map.Entry) entry;
                    map.getClass();
                    // checkIsMutable runs before the lookup, even when nothing turns out to match.
                    map.checkIsMutable();
                    int index = map.indexOfKey(object.getKey());
                    if (index >= 0 && Checks.areEqual(map.valuesArray[index], object.getValue())) {
                        map.removeEntryAt(index);
                        return true;
                    }
                }
                return false;
            }
            default: {
                // checkIsMutable runs before the lookup, then the whole entry holding that key is
                // removed.
                map.checkIsMutable();
                int index = map.indexOfKey(entry);
                if (index < 0) {
                    return false;
                }
                map.removeEntryAt(index);
                return true;
            }
        }
    }

    /**
     * checkIsMutable is called up front, before the inherited removeAll removes matches through
     * remove or the iterator, so it runs even when nothing matches.
     */
    @Override
    public boolean removeAll(Collection<? extends Object> collection) {
        byte b = this.kind;
        HashMapBase map = this.map;
        switch (b) {
            case 0: {
                map.checkIsMutable();
                return super.removeAll(collection);
            }
            default: {
                map.checkIsMutable();
                return super.removeAll(collection);
            }
        }
    }

    /**
     * The inherited retainAll walks this view's iterator and removes through it, so the iterator's
     * removal decides how entries leave the map.
     */
    @Override
    public boolean retainAll(Collection<? extends Object> collection) {
        byte b = this.kind;
        HashMapBase map = this.map;
        switch (b) {
            case 0: {
                map.checkIsMutable();
                return super.retainAll(collection);
            }
            default: {
                map.checkIsMutable();
                return super.retainAll(collection);
            }
        }
    }

    /**
     * Both kinds report the map's entry count, since each entry has exactly one key.
     */
    @Override
    public int size() {
        byte b = this.kind;
        HashMapBase map = this.map;
        switch (b) {
            case 0: {
                return map.entryCount;
            }
            default: {
                return map.entryCount;
            }
        }
    }
}
