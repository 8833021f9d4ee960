// Stand-in name for okhttp3.internal.Util (closeQuietly).
package unnamed;

import java.io.Closeable;

import okhttp3.internal.Util;

public final class IoUtil {
    public static void closeQuietly(Closeable closeable) {
        Util.closeQuietly(closeable);
    }
}
