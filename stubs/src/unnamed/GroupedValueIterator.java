// Stand-in for Guava's AbstractMapBasedMultimap value iterator (package-private): iterates every value of every group.
package unnamed;

import com.google.common.collect.Iterables;
import java.util.Iterator;

/**
 * remove leaves totalSize unchanged and keeps emptied keys in the map, unlike Guava, which updates
 * both.
 */
public final class GroupedValueIterator implements Iterator {
    public final Iterator delegate;

    public GroupedValueIterator(GroupedMap map) {
        this.delegate = Iterables.concat(map.asMap().values()).iterator();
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
