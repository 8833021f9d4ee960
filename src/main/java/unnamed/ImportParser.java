/*
 * Sits between the list parsers and the database writer, counting rows as they pass.
 */
package unnamed;

/**
 * Receives the rows the M3U or Xtream parser reads: marks the list as not empty, counts them, hands
 * them to the writer and reports the count as progress every 500 rows.
 */
public final class ImportParser {
    public final Flag found;
    public final Handler2 writer;
    public final Counter counter;
    public final Handler2 progress;

    public ImportParser(Flag found, Handler2 writer, Counter counter, Handler2 progress) {
        this.found = found;
        this.writer = writer;
        this.counter = counter;
        this.progress = progress;
    }

    public void accept(Episode episode) {
        // Set on every row, so a list that produced no rows can be told apart afterwards.
        found.value = true;
        writer.handle(episode);
        // The count is incremented before the test, so progress fires at rows 500, 1000, 1500 and
        // so on.
        if (++counter.count % 500 == 0) progress.handle(Integer.valueOf(counter.count));
    }
}
