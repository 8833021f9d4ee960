// Stand-in name for kotlin.text.StringsKt: split, trim, trimEnd, removePrefix/Suffix, contains, substringBefore/After, take, isBlank.
package unnamed;

import java.util.List;

import kotlin.text.StringsKt;

public final class StringUtils {
    /** split(text, delimiters) with the defaults ignoreCase = false, limit = 0 (mask 6). */
    public static List<String> split(CharSequence text, char[] delimiters, int mask) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** The app's text normalizing is a trim. */
    public static CharSequence normalize(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static String trimEnd(String text, char... chars) {
        return StringsKt.trimEnd(text, chars);
    }

    public static String removeSuffix(String text, CharSequence suffix) {
        return StringsKt.removeSuffix(text, suffix);
    }

    public static String removePrefix(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    public static boolean contains(CharSequence text, CharSequence other) {
        return StringsKt.contains(text, other, false);
    }

    public static String substringBefore(String text, char delimiter) {
        return StringsKt.substringBefore(text, delimiter, text);
    }

    public static String substringAfter(String text, char delimiter, String missing) {
        return StringsKt.substringAfter(text, delimiter, missing);
    }

    /** take(n, text): the first n characters (arguments in the caller's order). */
    public static String take(int n, String text) {
        return StringsKt.take(text, n);
    }

    public static String leadingChars(int n, String text) {
        return StringsKt.take(text, n);
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
