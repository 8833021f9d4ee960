// Stand-in name for kotlin.text.Charsets: a = UTF_8.
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class jg {
    public static final Charset a = StandardCharsets.UTF_8;
}
