// Stand-in name for kotlin.text.ScreenFloatValueRegEx (the check behind String.toDoubleOrNull).
package unnamed;

public final class DoubleUtils {
    private DoubleUtils() {
    }

    public static boolean isNumeric(String text) {
        return kotlin.text.StringsKt.toDoubleOrNull(text) != null;
    }
}
