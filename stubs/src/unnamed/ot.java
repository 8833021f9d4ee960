// Stand-in name for kotlin.collections.EmptyMap: e = MapsKt.emptyMap().
package unnamed;

public final class ot {
    public static final java.util.Map<Object, Object> e = kotlin.collections.MapsKt.emptyMap();
}
