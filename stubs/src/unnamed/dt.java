// Stand-in name for zxing common.ECIEncoderSet (encoders private in zxing): a = one encoder per charset zxing picks, b = getPriorityEncoderIndex.
package unnamed;

import com.google.zxing.common.ECIEncoderSet;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public final class dt {
    public final CharsetEncoder[] a;
    public final int b;

    public dt(String input, Charset priorityCharset) {
        ECIEncoderSet set = new ECIEncoderSet(input, priorityCharset, -1);
        a = new CharsetEncoder[set.length()];
        for (int i = 0; i < a.length; i++) {
            a[i] = set.getCharset(i).newEncoder();
        }
        b = set.getPriorityEncoderIndex();
    }
}
