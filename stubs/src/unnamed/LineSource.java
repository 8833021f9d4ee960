// Stand-in name for kotlin.io.LinesSequence (TextStreamsKt.lineSequence): the lines of a BufferedReader.
package unnamed;

import java.io.BufferedReader;
import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class LineSource implements Sequence<String> {
    public final BufferedReader reader;

    /**
     * kind is ignored.
     */
    public LineSource(Object reader, byte kind) {
        this.reader = (BufferedReader) reader;
    }

    @Override
    public Iterator<String> iterator() {
        return kotlin.io.TextStreamsKt.lineSequence(reader).iterator();
    }
}
