// Stand-in name for kotlin.io.CloseableKt.closeFinally: closes after a failure, keeping close errors as suppressed.
package unnamed;

import java.io.Closeable;

public final class CloseHelper {
    private CloseHelper() {
    }

    public static void closeAfterError(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
