/*
 * Function1 that turns one search word into a quoted prefix term.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/** Kind 11: one search word as an item_fts prefix term, "word*" (quotes in the word dropped). */
public final class SharedLambda implements Function1<Object, Object> {
    public final byte kind;

    public SharedLambda(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        // The value must be a String. Example: ab"c becomes "abc*", with the inner quote removed
        // and the asterisk kept inside the quotes.
        return "\"" + ((String) value).replace("\"", "") + "*\"";
    }
}
