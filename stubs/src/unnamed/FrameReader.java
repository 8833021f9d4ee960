// Stand-in name for okhttp3.internal.http2.Http2Reader (final): frames go to the handler it was built with (the copy passes itself, which is no Http2Reader.Handler).
package unnamed;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.internal.http2.Http2Reader;

public final class FrameReader implements Closeable {
    public final Http2Reader reader;
    public final Http2Reader.Handler handler;

    public FrameReader(Http2Reader reader, Http2Reader.Handler handler) {
        this.reader = reader;
        this.handler = handler;
    }

    public boolean nextFrame(boolean requireSettings, Object caller) throws IOException {
        return reader.nextFrame(requireSettings, handler);
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
