// Stand-in name for kotlin's list iterator (AbstractList.IteratorImpl, obfuscated): walks a list such as EnumEntries.
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class l implements Iterator<Object> {
    private final List<?> list;
    private int index;

    public l(List<?> list, byte kind) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        return list.get(index++);
    }
}
