// Stand-in name for kotlin.collections.CollectionsKt: g0 = collectionSizeOrDefault(iterable, 10).
package unnamed;

public final class ph {
    public static int g0(Iterable<?> iterable) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
