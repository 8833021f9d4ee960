// Stand-in name for the app's dp-to-pixel helper (Closeables.dpToPx): l = dpToPx; also f = kotlin.io.CloseableKt.closeFinally.
package unnamed;

import android.content.Context;

public final class c3 {
    private c3() {
    }

    public static int l(Context context, int dp) {
        return Closeables.dpToPx(context, dp);
    }

    public static void f(java.io.Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
