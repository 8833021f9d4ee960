// Stand-in name for kotlin.text.StringsKt.contains(text, other, false).
package unnamed;

public final class TextUtil {
    public static boolean contains(CharSequence text, CharSequence other) {
        return kotlin.text.StringsKt.contains(text, other, false);
    }
}
