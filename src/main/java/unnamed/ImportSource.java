/*
 * An immutable holder of one source string passed to the load continuation.
 */
package unnamed;

/** A source text whose sources are built with the licence keys (ContentLoadContinuation kind 1). */
public final class ImportSource {
    public final String source;

    public ImportSource(String source) {
        this.source = source;
    }
}
