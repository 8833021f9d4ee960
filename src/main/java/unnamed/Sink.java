/*
 * Destination for bytes taken from a SegmentBuffer. flush and close are redeclared without throws
 * IOException.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    Deadline timeout();

    void write(SegmentBuffer source, long byteCount);

    @Override
    void flush();

    @Override
    public void close();
}
