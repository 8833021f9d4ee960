// Stand-in name for okio.BufferedSource: d = request(byteCount), k = readUtf8().
package unnamed;

import java.io.IOException;

import okio.BufferedSource;

public final class xc {
    public final BufferedSource source;

    public xc(BufferedSource source) {
        this.source = source;
    }

    public boolean d(long byteCount) throws IOException {
        return source.request(byteCount);
    }

    public String k() throws IOException {
        return source.readUtf8();
    }
}
