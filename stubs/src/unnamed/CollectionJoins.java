// Stand-in name for kotlin.collections.CollectionsKt.joinToString$default (separator, prefix, postfix, transform; mask 30 keeps the given separator and transform).
package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Ignores mask and falls back to "" for prefix or postfix only when it is null, whereas Kotlin's
 * default form swaps in the default for every argument whose mask bit is set.
 */
public final class CollectionJoins {
    private CollectionJoins() {
    }

    public static String join(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int mask) {
        return kotlin.collections.CollectionsKt.joinToString(items, separator, prefix == null ? "" : prefix,
                postfix == null ? "" : postfix, -1, "...", transform);
    }
}
