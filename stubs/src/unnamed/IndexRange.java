// Stand-in name for kotlin.ranges.IntRange (final): holds one; equality, hash and text are IntRange's.
package unnamed;

import kotlin.ranges.IntRange;

public final class IndexRange {
    public final IntRange range;

    public IndexRange(IntRange range) {
        this.range = range;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IndexRange && range.equals(((IndexRange) other).range);
    }

    @Override
    public int hashCode() {
        return range.hashCode();
    }

    @Override
    public String toString() {
        return range.toString();
    }
}
