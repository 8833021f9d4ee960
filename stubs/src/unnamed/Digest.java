// Stand-in name for kotlin.io.encoding.Base64 (Base64.Default).
package unnamed;

public final class Digest {
    public static final Digest DEFAULT = new Digest();
    public final kotlin.io.encoding.Base64 base64 = kotlin.io.encoding.Base64.Default;
}
