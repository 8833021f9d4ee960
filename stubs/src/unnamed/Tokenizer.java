// Stand-in name for media3 common.util.ParsableByteArray (final in media3): the copies read its data/position/limit fields directly; readLongValue hands on to ParsableByteArray.readUtf8EncodedLong.
package unnamed;

import androidx.media3.common.util.ParsableByteArray;

public final class Tokenizer {
    public byte[] data = new byte[0];
    public int position;
    public int limit;

    public int bytesLeft() {
        return limit - position;
    }

    public int readByte() {
        return data[position++] & 0xFF;
    }

    public void skip(int count) {
        setPosition(position + count);
    }

    public void skipBytes(int count) {
        skip(count);
    }

    public void setPosition(int position) {
        ParsableByteArray array = toLibrary();
        array.setPosition(position);
        this.position = position;
    }

    public long readLongValue() {
        ParsableByteArray array = toLibrary();
        long value = array.readUtf8EncodedLong();
        position = array.getPosition();
        return value;
    }

    /** The same bytes as a media3 ParsableByteArray, at this position. */
    public ParsableByteArray toLibrary() {
        ParsableByteArray array = new ParsableByteArray(data, limit);
        array.setPosition(position);
        return array;
    }
}
