// Stand-in name for kotlin.collections.MapsKt: G = mapCapacity.
package unnamed;

public final class le0 {
    public static int G(int expectedSize) {
        return kotlin.collections.MapsKt.mapCapacity(expectedSize);
    }
}
