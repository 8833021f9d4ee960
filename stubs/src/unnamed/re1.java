// Stand-in name for okhttp3.internal.Util.checkOffsetAndCount.
package unnamed;

public final class re1 {
    public static void a(long arrayLength, long offset, long count) {
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }
}
