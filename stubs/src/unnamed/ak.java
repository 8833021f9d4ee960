// Stand-in name for R8-merged media3 statics: i = Assertions.checkArgument, f0 = Log.w(tag, message, throwable).
package unnamed;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Log;

public final class ak {
    public static void i(boolean expression) {
        Assertions.checkArgument(expression);
    }

    public static void f0(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
