/*
 * One shared instance; the class adds nothing to KeySource.
 */
package unnamed;

/** The key store helper as ContentLoadContinuation names it (same pairs as KeySource). */
public final class OpeningKeys extends KeySource {
    public static final OpeningKeys INSTANCE = new OpeningKeys();
}
