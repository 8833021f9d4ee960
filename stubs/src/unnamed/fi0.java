// Stand-in name for zxing MinimalEncoder.Edge (private there): a = mode, c = charsetEncoderIndex, d = characterLength, f = cachedTotalSize in bits, worked out as zxing does.
package unnamed;

import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;

import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;

public final class fi0 {
    public final Mode a;
    public final int b;
    public final int c;
    public final int d;
    public final fi0 e;
    public final int f;

    public fi0(SegmentOptimizer owner, Mode mode, int fromPosition, int charsetEncoderIndex, int characterLength, fi0 previous, Version version) {
        this.a = mode;
        this.b = fromPosition;
        this.c = mode == Mode.BYTE || previous == null ? charsetEncoderIndex : previous.c;
        this.d = characterLength;
        this.e = previous;
        int size = previous != null ? previous.f : 0;
        boolean needEci = mode == Mode.BYTE && (previous == null && c != 0 || previous != null && c != previous.c);
        if (previous == null || mode != previous.a || needEci) {
            size += 4 + mode.getCharacterCountBits(version);
        }
        switch (mode) {
            case KANJI:
                size += 13;
                break;
            case ALPHANUMERIC:
                size += characterLength == 1 ? 6 : 11;
                break;
            case NUMERIC:
                size += characterLength == 1 ? 4 : characterLength == 2 ? 7 : 10;
                break;
            case BYTE:
                String text = ((String) owner.input).substring(fromPosition, fromPosition + characterLength);
                try {
                    size += 8 * ((dt) owner.encoderSet).a[c].encode(CharBuffer.wrap(text)).remaining();
                } catch (CharacterCodingException e) {
                    throw new IllegalArgumentException(e);
                }
                if (needEci) {
                    size += 4 + 8;
                }
                break;
            default:
                break;
        }
        this.f = size;
    }
}
