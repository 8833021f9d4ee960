// Stand-in name for okio.ByteString (the companion is INSTANCE): bytes read from or written as Base64 text.
package unnamed;

public final class HexString {
    public static final HexString INSTANCE = new HexString(new byte[0]);

    private final okio.ByteString bytes;

    public HexString(byte[] data) {
        this.bytes = okio.ByteString.of(data);
    }

    /** The bytes of Base64 text, or null when the text is not Base64. */
    public static HexString decodeBase64(String text) {
        okio.ByteString decoded = okio.ByteString.decodeBase64(text);
        return decoded == null ? null : new HexString(decoded.toByteArray());
    }

    public byte[] toBytes() {
        return bytes.toByteArray();
    }

    /** Base64 text of the bytes. */
    public String toText() {
        return bytes.base64();
    }
}
