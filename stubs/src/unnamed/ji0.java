// Stand-in name for zxing qrcode.decoder.Mode (an enum, final): same constants in the same order; mode() gives zxing's.
package unnamed;

import com.google.zxing.qrcode.decoder.Mode;

public enum ji0 {
    TERMINATOR, NUMERIC, ALPHANUMERIC, STRUCTURED_APPEND, BYTE, ECI, KANJI, FNC1_FIRST_POSITION, FNC1_SECOND_POSITION, HANZI;

    public Mode mode() {
        return Mode.valueOf(name());
    }
}
