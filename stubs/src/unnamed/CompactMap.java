// Stand-in for Guava's CompactHashMap (package-private): delegateOrNull, the member the values-view copy ViewCollection calls.
package unnamed;

import java.util.AbstractMap;
import java.util.Map;

public abstract class CompactMap<K, V> extends AbstractMap<K, V> {
    /** The plain map the compact map fell back to, or null while it uses its own arrays. */
    public abstract Map<K, V> delegateOrNull();
}
