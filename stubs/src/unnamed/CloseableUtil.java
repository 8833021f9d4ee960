// Stand-in name for kotlin.io.CloseableKt: closeFinally.
package unnamed;

public final class CloseableUtil {
    public static void closeFinally(java.io.Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
