// Stand-in name for kotlin.text.StringsKt.split$default(text, delimiters, ignoreCase=false, limit=0).
package unnamed;

import java.util.List;

public final class TextSplitting {
    private TextSplitting() {
    }

    public static List splitOn(CharSequence text, char[] delimiters, int mask) {
        return kotlin.text.StringsKt.split(text, delimiters, false, 0);
    }
}
