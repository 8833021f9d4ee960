// Stand-in name for Kotlin's string templates (StringBuilder concatenation) and a `when` ordinal lookup over JsonTokenReader.peek() codes.
package unnamed;

public final class JsonTokens {
    private JsonTokens() {
    }

    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) sb.append(part);
        return sb.toString();
    }

    /** prefix followed by the value. */
    public static String join(byte value, String prefix) {
        return prefix + value;
    }

    public static String join(int value, String prefix) {
        return prefix + value;
    }

    /** The switch-map index of a peek() code (the code itself). */
    public static int typeOf(int token) {
        return token;
    }

    public static int ordinal(int token) {
        return token;
    }
}
