// Stand-in name for okhttp3.internal.http2.Http2Connection (final): close(connectionCode, streamCode, cause) hands on to its internal close.
package unnamed;

import java.io.IOException;

import okhttp3.internal.http2.Http2Connection;

public final class MuxConnection {
    public final Http2Connection connection;

    public MuxConnection(Http2Connection connection) {
        this.connection = connection;
    }

    public void close(StreamError connectionCode, StreamError streamCode, IOException cause) {
        connection.close$okhttp(connectionCode.code(), streamCode.code(), cause);
    }
}
