// Stand-in name for kotlin.text.StringsKt (startsWith/endsWith/replace with ignoreCase).
package unnamed;

import kotlin.text.StringsKt;

public final class StringAffix {
    private StringAffix() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return StringsKt.endsWith(text, suffix, ignoreCase);
    }

    public static String replace(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }
}
