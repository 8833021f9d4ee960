// Stand-in name for kotlin.collections.CollectionsKt.listOf(vararg): a list over an array.
package unnamed;

import java.util.List;

public final class ArrayUtil {
    private ArrayUtil() {
    }

    public static List toList(Object[] items) {
        return kotlin.collections.CollectionsKt.listOf(items);
    }
}
