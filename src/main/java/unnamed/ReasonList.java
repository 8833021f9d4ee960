/*
 * A plain ArrayList of reason strings. The two constructors mirror ArrayList's capacity
 * constructor and copy constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/** The reasons the hello call reports about the device (debugger, root, hook). */
public final class ReasonList extends ArrayList<String> {
    public ReasonList(int capacity) {
        super(capacity);
    }

    public ReasonList(Collection<String> items) {
        super(items);
    }
}
