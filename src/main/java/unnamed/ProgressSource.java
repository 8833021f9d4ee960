/*
 * Plain tag object. kind and flag are fixed at construction, and the one-argument constructor
 * leaves flag false.
 */
package unnamed;

/** Merged small objects; kind picks which (10: the fixed ready source the settings and main screens bind). */
public class ProgressSource {
    public final byte kind;
    public final boolean flag;

    public ProgressSource(byte kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    public ProgressSource(byte kind) {
        this(kind, false);
    }
}
