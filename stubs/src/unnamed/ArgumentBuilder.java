// Stand-in name for kotlin.jvm.internal.SpreadBuilder: collects vararg arguments into one list.
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class ArgumentBuilder {
    public final ArrayList values;

    public ArgumentBuilder(byte size) {
        this.values = new ArrayList(size);
    }

    /**
     * Only an Object[] is accepted, unlike kotlin's addSpread, which also takes a Collection,
     * Iterable or Iterator.
     */
    public void addAll(Object[] items) {
        values.addAll(Arrays.asList(items));
    }
}
