// Stand-in name for kotlin's require-style failure (IllegalArgumentException with the message).
package unnamed;

public final class ErrorLog {
    public static void error(String message) {
        throw new IllegalArgumentException(message);
    }
}
