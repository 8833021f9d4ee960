/*
 * Presents the values of a backing map as a Collection, with kind choosing the map type: 0 is a
 * GroupedMap whose values are collections, 1 is a CompactMap, and 2 or any other value is an
 * AbstractMap. Iteration, size and clear go straight to the backing map. For kind 2, contains and
 * isEmpty ask the map directly. Removal for kind 2 first tries the inherited iterator-based method
 * and falls back to deleting by key. Other kinds use AbstractCollection's defaults for those
 * methods.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class ViewCollection extends AbstractCollection {
    public final byte kind;
    public final Object source;

    /**
     * The single-argument form always builds kind 2 over an AbstractMap.
     */
    public ViewCollection(AbstractMap source) {
        this.kind = (byte) 2;
        this.source = source;
    }

    @Override // java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new GroupedValueIterator((GroupedMap) this.source);
            case 1:
                CompactMap compactMap = (CompactMap) this.source;
                Map delegate = compactMap.delegateOrNull();
                // When delegateOrNull returns a map, that map's values are iterated; otherwise a
                // CompactIterator walks the CompactMap itself.
                return delegate != null ? delegate.values().iterator() : new CompactIterator(compactMap, (byte) 2);
            default:
                return new EntryValueIterator(((AbstractMap) this.source).entrySet().iterator());
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        switch (this.kind) {
            case 0:
                ((GroupedMap) this.source).clearAll();
                break;
            case 1:
                ((CompactMap) this.source).clear();
                break;
            default:
                ((AbstractMap) this.source).clear();
                break;
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean contains(Object obj) {
        switch (this.kind) {
            // Searches each group's value collection, so an element stored in any group counts.
            case 0:
                Iterator it = ((GroupedMap) this.source).asMap().values().iterator();
                while (it.hasNext()) {
                    if (((Collection) it.next()).contains(obj)) {
                        return true;
                    }
                }
                return false;
            case 2:
                return ((AbstractMap) this.source).containsValue(obj);
            default:
                return super.contains(obj);
        }
    }

    /**
     * Kinds 0 and 1 use the inherited check, which tests size() == 0.
     */
    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean isEmpty() {
        switch (this.kind) {
            case 2:
                return ((AbstractMap) this.source).isEmpty();
            default:
                return super.isEmpty();
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean remove(Object obj) {
        switch (this.kind) {
            case 2:
                AbstractMap map = (AbstractMap) this.source;
                try {
                    // The inherited remove deletes through the value iterator. If that iterator
                    // rejects removal, the fallback removes, by key, the first entry whose value
                    // equals obj.
                    return super.remove(obj);
                } catch (UnsupportedOperationException e) {
                    Iterator it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        if (Checks.areEqual(obj, entry.getValue())) {
                            map.remove(entry.getKey());
                            return true;
                        }
                    }
                    return false;
                }
            default:
                return super.remove(obj);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean removeAll(Collection collection) {
        switch (this.kind) {
            case 2:
                AbstractMap map = (AbstractMap) this.source;
                try {
                    // getClass rejects a null collection before any work is done.
                    collection.getClass();
                    return super.removeAll(collection);
                } catch (UnsupportedOperationException e) {
                    HashSet hashSet = new HashSet();
                    Iterator it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        if (collection.contains(entry.getValue())) {
                            hashSet.add(entry.getKey());
                        }
                    }
                    return map.keySet().removeAll(hashSet);
                }
            default:
                return super.removeAll(collection);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean retainAll(Collection collection) {
        switch (this.kind) {
            case 2:
                AbstractMap map = (AbstractMap) this.source;
                try {
                    collection.getClass();
                    return super.retainAll(collection);
                } catch (UnsupportedOperationException e) {
                    HashSet hashSet = new HashSet();
                    Iterator it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        if (collection.contains(entry.getValue())) {
                            hashSet.add(entry.getKey());
                        }
                    }
                    return map.keySet().retainAll(hashSet);
                }
            default:
                return super.retainAll(collection);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        switch (this.kind) {
            case 0:
                // Kind 0 reads the map's stored totalSize field instead of counting.
                return ((GroupedMap) this.source).totalSize;
            case 1:
                return ((CompactMap) this.source).size();
            default:
                return ((AbstractMap) this.source).size();
        }
    }

    /**
     * General constructor. kind must match the runtime type of source, because each method casts
     * source according to kind.
     */
    public ViewCollection(Serializable serializable, byte kind) {
        this.kind = kind;
        this.source = serializable;
    }
}
