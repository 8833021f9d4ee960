// Stand-in name R8 gave two things: coil3.EventListener (the type ChannelLoadTask hands the interceptor chain) and the okio ByteString.of(bytes) call whose a() is base64() (PairApiClient).
package unnamed;

import okio.ByteString;

public abstract class s8 extends coil3.EventListener {
    public static Bytes l(byte[] bytes) {
        return new Bytes(ByteString.of(bytes));
    }

    public static final class Bytes {
        public final ByteString bytes;

        public Bytes(ByteString bytes) {
            this.bytes = bytes;
        }

        public String a() {
            return bytes.base64();
        }
    }
}
