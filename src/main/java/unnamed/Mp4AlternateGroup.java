/*
 * Metadata entry carrying one integer group number, which alone decides equality and the hash.
 * Group 2 prints as "Mp4AlternateGroup: 2" and hashes to 2.
 */
package unnamed;

public final class Mp4AlternateGroup implements MetadataEntry {
    public final int group;

    public Mp4AlternateGroup(int group) {
        super();
        this.group = group;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof Mp4AlternateGroup)) {
            return false;
        }

        return this.group == ((Mp4AlternateGroup) other).group;
    }

    @Override
    public final int hashCode() {
        return this.group;
    }

    @Override
    public final String toString() {
        return "Mp4AlternateGroup: " + this.group;
    }
}
