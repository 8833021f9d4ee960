// Stand-in name for kotlin.enums.EnumEntries: the read-only list of an enum's constants.
package unnamed;

import java.util.AbstractList;

public final class cu<E extends Enum<E>> extends AbstractList<E> {
    private final E[] constants;

    public cu(E[] constants) {
        this.constants = constants;
    }

    @Override
    public E get(int index) {
        return constants[index];
    }

    @Override
    public int size() {
        return constants.length;
    }
}
