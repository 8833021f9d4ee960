// Stand-in name for kotlin.jvm.internal.Intrinsics: d = areEqual, z = throwUninitializedPropertyAccessException.
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class c80 {
    public static boolean d(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static void z(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
