// Stand-in name for Guava ImmutableList (its constructor is package-private in Guava): a read-only list; copyOf holds Guava's ImmutableList.copyOf, listIterator gives Guava's UnmodifiableListIterator shape (IdCursor).
package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.AbstractList;
import java.util.Collection;

public abstract class MediaItemUtil extends AbstractList<Object> {
    public static MediaItemUtil copyOf(Collection<?> elements) {
        ImmutableList<Object> list = ImmutableList.copyOf(elements);
        return new MediaItemUtil() {
            @Override
            public Object get(int index) {
                return list.get(index);
            }

            @Override
            public int size() {
                return list.size();
            }
        };
    }

    public boolean isPartialView() {
        return false;
    }

    @Override
    public IdCursor listIterator(int index) {
        return new IdCursor(super.listIterator(index));
    }
}
