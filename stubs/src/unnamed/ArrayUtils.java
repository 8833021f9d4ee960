// Stand-in name for kotlin.collections.ArraysKt/CollectionsKt: asList, listOf(T...), listOfNotNull (as ArrayList), throwIndexOverflow.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ArrayUtils {
    @SafeVarargs
    public static <T> List<T> asList(T... elements) {
        return kotlin.collections.ArraysKt.asList(elements);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }

    @SafeVarargs
    public static <T> ArrayList<T> listOfNotNull(T... elements) {
        return (ArrayList<T>) kotlin.collections.ArraysKt.filterNotNull(elements);
    }

    public static void throwIndexOverflow() {
        kotlin.collections.CollectionsKt.throwIndexOverflow();
    }
}
