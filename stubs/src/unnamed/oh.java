// Stand-in name for kotlin.collections.CollectionsKt: d0 = listOf(T...), e0 = listOfNotNull(T...), f0 = throwIndexOverflow.
package unnamed;

import java.util.List;

public final class oh {
    @SafeVarargs
    public static <T> List<T> d0(T... elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }

    @SafeVarargs
    public static <T> List<T> e0(T... elements) {
        return kotlin.collections.CollectionsKt.listOfNotNull(elements);
    }

    public static void f0() {
        kotlin.collections.CollectionsKt.throwIndexOverflow();
    }
}
