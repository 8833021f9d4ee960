// Stand-in name for media3 common.util.Assertions (checkState).
package unnamed;

import androidx.media3.common.util.Assertions;

public final class StateChecks {
    public static void checkState(boolean expression) {
        Assertions.checkState(expression);
    }
}
