// Stand-in name for okhttp3.internal.Util.checkDuration: a timeout in seconds as whole milliseconds.
package unnamed;

import java.util.concurrent.TimeUnit;

public final class te1 {
    /**
     * No range checks here; okhttp's checkDuration rejects negative, oversized or sub-millisecond
     * nonzero durations.
     */
    public static int b(long seconds) {
        return (int) TimeUnit.SECONDS.toMillis(seconds);
    }
}
