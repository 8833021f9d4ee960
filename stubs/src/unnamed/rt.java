// Stand-in name for zxing qrcode.encoder.Encoder statics (private/package-private there): a = ALPHANUMERIC_TABLE, b = isOnlyDoubleByteKanji.
package unnamed;

import com.google.zxing.common.StringUtils;

import java.util.Arrays;

public final class rt {
    public static final int[] a = new int[96];

    static {
        Arrays.fill(a, -1);
        String symbols = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:";
        for (int i = 0; i < symbols.length(); i++) {
            a[symbols.charAt(i)] = i;
        }
    }

    public static boolean b(String content) {
        if (StringUtils.SHIFT_JIS_CHARSET == null) {
            return false;
        }
        byte[] bytes = content.getBytes(StringUtils.SHIFT_JIS_CHARSET);
        if (bytes.length % 2 != 0) {
            return false;
        }
        for (int i = 0; i < bytes.length; i += 2) {
            int byte1 = bytes[i] & 0xFF;
            if ((byte1 < 0x81 || byte1 > 0x9F) && (byte1 < 0xE0 || byte1 > 0xEB)) {
                return false;
            }
        }
        return true;
    }
}
