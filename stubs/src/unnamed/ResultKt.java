// Stand-in name for R8-merged kotlin statics: throwOnFailure = kotlin.ResultKt.throwOnFailure, last = CollectionsKt.last.
package unnamed;

import java.util.List;

public final class ResultKt {
    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static <T> T last(List<? extends T> list) {
        return kotlin.collections.CollectionsKt.last(list);
    }
}
