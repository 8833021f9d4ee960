// Obfuscated name of the same sun.misc.Unsafe holder as UnsafeAccess (a = the Unsafe instance).
package unnamed;

import sun.misc.Unsafe;

public final class p5 {
    public static final Unsafe a = UnsafeAccess.UNSAFE;
}
