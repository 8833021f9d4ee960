/*
 * The visibility that a category rule gives a category.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** category_rule.rule is the ordinal: 1 hidden, 2 locked (PIN). */
public enum LockState {
    /**
     * The order matters, because moving a constant would change what the stored ordinals mean.
     */
    VISIBLE, HIDDEN, LOCKED;

    public static final List<LockState> ENTRIES = Collections.unmodifiableList(Arrays.asList(values()));
}
