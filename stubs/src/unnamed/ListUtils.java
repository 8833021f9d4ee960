// Stand-in name for kotlin.collections.CollectionsKt.addAll(destination, elements).
package unnamed;

import java.util.Collection;

public final class ListUtils {
    private ListUtils() {
    }

    /**
     * Arguments come in the reverse order to CollectionsKt.addAll.
     */
    public static boolean addAll(Iterable elements, Collection destination) {
        return kotlin.collections.CollectionsKt.addAll(destination, elements);
    }
}
