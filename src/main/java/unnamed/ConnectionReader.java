/*
 * Reads frames off a multiplexed connection until the reader reports none remain, and requires the
 * first frame to be the settings preface. The outcome sets the close codes: a clean end closes the
 * connection with NO_ERROR and its streams with CANCEL, and an IOException uses PROTOCOL_ERROR for
 * both. The reader is then closed quietly.
 */
package unnamed;

import java.io.IOException;

public final class ConnectionReader implements Action {
    public final MuxConnection connection;
    public final FrameReader reader;

    public ConnectionReader(MuxConnection http2Connection, FrameReader http2Reader) {
        this.connection = http2Connection;
        this.reader = http2Reader;
    }

    @Override
    public final Object invoke() {
        FrameReader frameReader = this.reader;
        MuxConnection muxConnection = this.connection;
        // INTERNAL_ERROR remains only when a non-IO exception escapes the try block.
        StreamError connectionCode = StreamError.INTERNAL_ERROR;
        StreamError streamCode = StreamError.INTERNAL_ERROR;
        IOException failure = null;
        try {
            if (!frameReader.nextFrame(true, this)) {
                throw new IOException("Required SETTINGS preface not received");
            }
            while (frameReader.nextFrame(false, this)) {
            }
            connectionCode = StreamError.NO_ERROR;
            streamCode = StreamError.CANCEL;
        } catch (IOException e) {
            failure = e;
            connectionCode = StreamError.PROTOCOL_ERROR;
            streamCode = StreamError.PROTOCOL_ERROR;
        } finally {
            muxConnection.close(connectionCode, streamCode, failure);
            IoUtil.closeQuietly(frameReader);
        }
        return UnitValue.INSTANCE;
    }
}
