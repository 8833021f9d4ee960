// Stand-in name for okhttp3.internal.Util.checkDuration: a timeout in whole seconds as milliseconds.
package unnamed;

/**
 * Unlike okhttp's checkDuration, negative or over-large values are not rejected with
 * IllegalArgumentException but overflow silently.
 */
public final class Durations {
    private Durations() {
    }

    public static int fromSeconds(long seconds) {
        return (int) (seconds * 1000L);
    }
}
