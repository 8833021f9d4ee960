// Stand-in name for kotlin.collections.CollectionsKt.removeLast as okio's path code (PathUtil) calls it.
package unnamed;

import java.util.List;

public final class JsonSerializerKt {
    public static Object removeLast(List list) {
        return kotlin.collections.CollectionsKt.removeLast(list);
    }
}
