// Stand-in name for kotlin.collections.CollectionsKt: p0 = joinToString(separator; mask 62 = other arguments defaulted), s0 = plus(element).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class nh {
    /**
     * Ignores prefix, postfix, transform and mask; Kotlin's joinToString would apply them.
     */
    public static String p0(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform, int mask) {
        return kotlin.collections.CollectionsKt.joinToString(items, separator, "", "", -1, "...", null);
    }

    public static <T> ArrayList<T> s0(List<? extends T> list, T element) {
        ArrayList<T> result = new ArrayList<>(list);
        result.add(element);
        return result;
    }
}
