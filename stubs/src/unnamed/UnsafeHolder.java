// Stand-in name for the sun.misc.Unsafe instance the atomic field updaters use: the same one as UnsafeAccess.
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeHolder {
    public static final Unsafe UNSAFE = UnsafeAccess.UNSAFE;

    private UnsafeHolder() {
    }
}
