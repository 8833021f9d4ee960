// Stand-in name for a string concatenation (StringBuilder): prefix followed by the number.
package unnamed;

public final class StringConcat {
    private StringConcat() {
    }

    public static String prefixed(int value, String prefix) {
        return prefix + value;
    }
}
