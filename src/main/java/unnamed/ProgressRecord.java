/*
 * Immutable holder. The values arrive typed but are stored as Object, so readers must cast them
 * back to String and Long.
 */
package unnamed;

/** One progress row: url, position and duration in ms. */
public final class ProgressRecord {
    public final Object url;
    public final Object position;
    public final Object duration;

    public ProgressRecord(String url, Long position, Long duration) {
        this.url = url;
        this.position = position;
        this.duration = duration;
    }
}
