// Stand-in name for kotlin.text.StringsKt.toIntOrNull.
package unnamed;

import kotlin.text.StringsKt;

public final class IntUtils {
    private IntUtils() {
    }

    public static Integer toIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
