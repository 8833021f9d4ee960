// Stand-in name for androidx.collection.LongSparseArray as appcompat's drawable cache reads it (keys, values, size, garbage; collection marks those fields synthetic, so Java cannot reach them).
package unnamed;

/**
 * Fields only, without LongSparseArray's methods.
 */
public class LongObjectMap {
    public long[] keys = new long[10];
    public Object[] values = new Object[10];
    public int size;
    public boolean garbage;
}
