// Stand-in for okio.ByteString under the names okio's path code uses (PathUtil): EMPTY, find = indexOf, byteAt = getByte, data.
package unnamed;

public class ByteSeq extends okio.ByteString {
    public static final ByteSeq EMPTY = new ByteSeq(new byte[0]);
    public final byte[] data;

    public ByteSeq(byte[] data) {
        super(data);
        this.data = data;
    }

    public static int find(ByteSeq bytes, ByteSeq other) {
        return bytes.indexOf(other);
    }

    public final byte byteAt(int index) {
        return getByte(index);
    }
}
