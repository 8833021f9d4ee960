// Stand-in for Guava's Maps.valueIterator (package-private), handing on to Iterators.transform.
package unnamed;

import com.google.common.collect.Iterators;
import java.util.Iterator;
import java.util.Map;

public final class EntryValueIterator implements Iterator {
    public final Iterator delegate;

    public EntryValueIterator(Iterator<Map.Entry> entries) {
        this.delegate = Iterators.transform(entries, Map.Entry::getValue);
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
