// Stand-in name for R8's outlined throw helpers: e = throw NoSuchElementException, n = throw IllegalStateException, k = a call R8 proved unreachable (throws NullPointerException, as R8's "throw null").
package unnamed;

import java.util.NoSuchElementException;

public final class eb0 {
    public static void e() {
        throw new NoSuchElementException();
    }

    public static void k() {
        throw new NullPointerException();
    }

    public static void n() {
        throw new IllegalStateException();
    }
}
