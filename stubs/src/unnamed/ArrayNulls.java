// Stand-in name for kotlin.collections.ArraysKt.filterNotNull: the array's non-null elements as a list.
package unnamed;

import java.util.List;

public final class ArrayNulls {
    private ArrayNulls() {
    }

    public static List withoutNulls(Object[] items) {
        return kotlin.collections.ArraysKt.filterNotNull(items);
    }
}
