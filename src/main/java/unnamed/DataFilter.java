/*
 * A value made of a key set and an optional tag, equal only when both match. EMPTY holds an empty
 * set and no tag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

public final class DataFilter {
    public static final DataFilter EMPTY;
    public final Set keys;
    public final Checks tag;

    public DataFilter(Set keys, Checks tag) {
        super();
        this.keys = keys;
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof DataFilter && (((DataFilter) other).keys.equals(this.keys)) && (Checks.areEqual(((DataFilter) other).tag, this.tag));
    }

    @Override
    public final int hashCode() {
        // The hash is (keys hash + 1517) × 41 plus the tag's hash, with 0 for a null tag.
        int result = (this.keys.hashCode() + 1517) * 0x29;
        Checks tag = this.tag;
        return result + (tag == null ? 0 : tag.hashCode());
    }

    static {
        EMPTY = new DataFilter(CollectionUtils.toSet(new ArrayList()), null);
    }
}
