// Stand-in name for kotlin.collections.EmptyList: the empty result list of the search page.
package unnamed;

import java.util.Collections;
import java.util.List;

public final class NoItems {
    public static final List INSTANCE = Collections.emptyList();

    private NoItems() {
    }
}
