// Stand-in name for kotlin's require/check failures: fail/failWith throw IllegalArgumentException, illegalState throws IllegalStateException.
package unnamed;

public final class Failures {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failWith(String value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
