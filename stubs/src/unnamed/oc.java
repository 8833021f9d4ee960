// Obfuscated name for okio.Buffer (final), the sink ByteBufferSource reads into; joined with ByteQueue, write(ByteBuffer) hands on to Buffer.
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;

public final class oc extends ByteQueue {
    public oc(okio.Buffer buffer) {
        super(buffer);
    }

    public final int write(ByteBuffer source) {
        try {
            return buffer.write(source);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            size = buffer.size();
        }
    }
}
