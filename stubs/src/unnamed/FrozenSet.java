// Stand-in name for Guava ImmutableSet (copyOf); the set it returns is an ImmutableSet.
package unnamed;

import com.google.common.collect.ForwardingSet;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.Set;

/**
 * copyOf gives a ForwardingSet wrapping the ImmutableSet, not an ImmutableSet itself.
 */
public final class FrozenSet extends ForwardingSet<Object> {
    private final ImmutableSet<Object> set;

    private FrozenSet(ImmutableSet<Object> set) {
        this.set = set;
    }

    public static FrozenSet copyOf(Collection<?> elements) {
        return new FrozenSet(ImmutableSet.copyOf(elements));
    }

    @Override
    protected Set<Object> delegate() {
        return set;
    }
}
