// Stand-in name for Guava base.Preconditions (checkElementIndex).
package unnamed;

import com.google.common.base.Preconditions;

public final class IndexChecks {
    public static int checkElementIndex(int index, int size) {
        return Preconditions.checkElementIndex(index, size);
    }
}
