// Stand-in name for kotlin.Pair: two values.
package unnamed;

/**
 * Lacks kotlin.Pair's value-based equals, hashCode and toString, so equality here is by identity.
 */
public final class FilterButton {
    public final Object first;
    public final Object second;

    public FilterButton(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
