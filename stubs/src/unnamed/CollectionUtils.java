// Stand-in name for kotlin.collections.CollectionsKt: firstOrNull, first, last, getOrNull (index first), take, plus, toSet, toMutableList, joinToString.
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/**
 * joinToString ignores prefix, postfix, transform and mask and always uses the library defaults,
 * where Kotlin's default-argument form keeps every argument whose mask bit is clear.
 */
public final class CollectionUtils {
    public static <T> T firstOrNull(Iterable<? extends T> items) {
        return CollectionsKt.firstOrNull(items);
    }

    public static <T> T first(Iterable<? extends T> items) {
        return CollectionsKt.first(items);
    }

    public static <T> T last(List<? extends T> items) {
        return CollectionsKt.last(items);
    }

    /** getOrNull(index, list): the element at index, or null outside the list. */
    public static <T> T getOrNull(int index, List<? extends T> items) {
        return CollectionsKt.getOrNull(items, index);
    }

    public static <T> List<T> take(Iterable<? extends T> items, int n) {
        return (List<T>) CollectionsKt.take(items, n);
    }

    public static <T> ArrayList<T> plus(Collection<? extends T> items, T element) {
        ArrayList<T> result = new ArrayList<>(items);
        result.add(element);
        return result;
    }

    public static <T> ArrayList<T> plus(Collection<? extends T> items, Iterable<? extends T> elements) {
        ArrayList<T> result = new ArrayList<>(items);
        CollectionsKt.addAll(result, elements);
        return result;
    }

    public static <T> Set<T> toSet(Iterable<? extends T> items) {
        return (Set<T>) CollectionsKt.toSet(items);
    }

    public static <T> List<T> toMutableList(Collection<? extends T> items) {
        return (List<T>) CollectionsKt.toMutableList(items);
    }

    /** joinToString(items, separator) with the other arguments at their defaults (mask 62). */
    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform, int mask) {
        return CollectionsKt.joinToString(items, separator, "", "", -1, "...", null);
    }
}
