// Stand-in name for kotlin.text.StringsKt.trim(String): the text without leading and trailing whitespace.
package unnamed;

public final class TextTrimming {
    private TextTrimming() {
    }

    public static String trimmed(String text) {
        return kotlin.text.StringsKt.trim((CharSequence) text).toString();
    }
}
