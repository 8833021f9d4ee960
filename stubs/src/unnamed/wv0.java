// Stand-in name for okhttp's byte-array RequestBody (RequestBody.create(bytes, mediaType)).
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public final class wv0 extends RequestBody {
    private final MediaType type;
    private final int length;
    private final byte[] bytes;

    public wv0(MediaType type, int length, byte[] bytes) {
        this.type = type;
        this.length = length;
        this.bytes = bytes;
    }

    @Override
    public MediaType contentType() {
        return type;
    }

    @Override
    public long contentLength() {
        return length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(bytes, 0, length);
    }
}
