// Stand-in name for kotlin.collections.EmptyList: the empty search result.
package unnamed;

import java.util.Collections;
import java.util.List;

public final class EmptyItems {
    public static final List LIST = Collections.emptyList();

    private EmptyItems() {
    }
}
