// Stand-in name for kotlin.text.Charsets (UTF_8; d and UTF8 are other spellings of it).
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Charsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final Charset UTF8 = StandardCharsets.UTF_8;
    public static final Charset d = StandardCharsets.UTF_8;

    private Charsets() {
    }
}
