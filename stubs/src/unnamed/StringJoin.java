// Stand-in name for Kotlin's string concatenation helpers (templates compiled to concatenation).
package unnamed;

public final class StringJoin {
    private StringJoin() {
    }

    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) builder.append(part);
        return builder.toString();
    }

    /** prefix followed by the number, e.g. (1, " AND kind=") gives " AND kind=1". */
    public static String concatNumber(int number, String prefix) {
        return prefix + number;
    }
}
