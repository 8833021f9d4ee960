/*
 * Pairs a matched string with its index range and is equal to another only when both match. The
 * hash is the value's hash × 31 plus the range's hash, and it prints as MatchGroup(value=…,
 * range=…).
 */
package unnamed;

public final class MatchGroup {
    public final IndexRange range;
    public final String value;

    public MatchGroup(String value, IndexRange range) {
        super();
        this.value = value;
        this.range = range;
    }

    @Override
    public final boolean equals(Object other) {
        // The same instance returns true before any field is compared.
        if(this != other) {
            if(!(other instanceof MatchGroup)) {
                return false;
            }

            if(this.value.equals(((MatchGroup) other).value)) {
                if(this.range.equals(((MatchGroup) other).range)) {
                    return true;
                }

                return false;
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return this.range.hashCode() + this.value.hashCode() * 0x1F;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("MatchGroup(value=");
        builder.append(this.value);
        builder.append(", range=");
        builder.append(this.range);
        builder.append(')');
        return builder.toString();
    }
}
