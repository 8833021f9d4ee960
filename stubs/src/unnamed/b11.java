// Obfuscated name for okio.Source (b = timeout, t = read): ByteBufferSource implements it; the okio members hand on to them.
package unnamed;

public interface b11 extends okio.Source {
    n61 b();

    long t(oc sink, long byteCount);

    @Override
    default okio.Timeout timeout() {
        return b();
    }

    @Override
    default long read(okio.Buffer sink, long byteCount) {
        return t(new oc(sink), byteCount);
    }
}
