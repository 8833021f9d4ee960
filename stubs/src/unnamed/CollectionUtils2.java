// Stand-in name for kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10): a list capacity from an iterable.
package unnamed;

import java.util.Collection;

public final class CollectionUtils2 {
    private CollectionUtils2() {
    }

    public static int collectionSizeOrDefault(Iterable<?> iterable) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : 10;
    }

    public static int collectionSize(Iterable<?> iterable) {
        return collectionSizeOrDefault(iterable);
    }

    public static int sizeOf(Iterable<?> iterable) {
        return collectionSizeOrDefault(iterable);
    }

    public static int capacityOf(Iterable<?> iterable) {
        return collectionSizeOrDefault(iterable);
    }
}
