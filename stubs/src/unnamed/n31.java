// Stand-in name for kotlin.text.StringsKt: f0 = trimEnd(String, char...), V = removePrefix, Y = substringAfter(String, char, missing).
package unnamed;

import kotlin.text.StringsKt;

public final class n31 {
    public static String f0(String text, char... chars) {
        return StringsKt.trimEnd(text, chars);
    }

    public static String V(String text, CharSequence prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    public static String Y(String text, char delimiter, String missing) {
        return StringsKt.substringAfter(text, delimiter, missing);
    }
}
