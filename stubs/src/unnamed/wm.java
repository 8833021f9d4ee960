// Stand-in name for R8's outlined throw helper: l(value, message) = throw new IllegalStateException(message + value).
package unnamed;

public final class wm {
    public static void l(Object value, String message) {
        throw new IllegalStateException(message + value);
    }
}
