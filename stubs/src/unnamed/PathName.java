// Stand-in for okio.Path (final; its bytes are internal) as okio's path code (PathUtil) uses it; volumeLetter/toFile hand on to okio.Path.
package unnamed;

import java.io.File;

public class PathName {
    public static final String SEPARATOR = okio.Path.DIRECTORY_SEPARATOR;
    public final ByteSeq bytes;

    public PathName(ByteSeq bytes) {
        this.bytes = bytes;
    }

    public final Character volumeLetter() {
        return new okio.Path(bytes).volumeLetter();
    }

    public final File toFile() {
        return new okio.Path(bytes).toFile();
    }

    @Override
    public String toString() {
        return bytes.utf8();
    }
}
