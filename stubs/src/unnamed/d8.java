// Stand-in name for zxing WriterException (final in zxing): carries one as its cause.
package unnamed;

import com.google.zxing.WriterException;

public final class d8 extends Exception {
    public d8(String message) {
        super(message, new WriterException(message));
    }
}
